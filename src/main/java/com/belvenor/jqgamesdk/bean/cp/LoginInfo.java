/*
 * Immutable login result for the game; it is built with a uid and a token, but only the uid can be
 * read back.
 */
package com.belvenor.jqgamesdk.bean.cp;

/**
 * 登录结果, 返回给游戏
 */
public class LoginInfo {
    private String uid;
    private String token;

    public LoginInfo(String uid, String token) {
        this.uid = uid;
        this.token = token;
    }

    public String getUid() {
        return uid;
    }
}
