/*
 * Global mutable session state; uid starts as null, while token and userName start empty.
 */
package com.belvenor.jqgamesdk.session;

/**
 * 当前登录用户的融合会话
 */
public class SessionInfo {
    public static String uid;
    public static String token = "";
    public static String userName = "";
}
