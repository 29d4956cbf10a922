/*
 * Read-only body of the fusion login reply; Gson fills uid, user name and token, and each defaults
 * to empty.
 */
package com.belvenor.jqgamesdk.fusion.body;

/**
 * 融合登录的回复
 */
public class ResultFusionLoginBody {
    private String uid = "";
    private String userName = "";
    private String token = "";

    public String getUid() {
        return uid;
    }

    public String getUserName() {
        return userName;
    }

    public String getToken() {
        return token;
    }
}
