package com.weldatra.paysdk.bean;

/**
 * 图形验证码（注册页不使用）
 */
public class VerifyCode {
}
