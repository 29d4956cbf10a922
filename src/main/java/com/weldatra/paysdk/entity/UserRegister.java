/*
 * Registration reply filled by Gson. Only status "1" means success; any other value, including the
 * default "0", means failure, with the reason in registerResult.
 */
package com.weldatra.paysdk.entity;

/**
 * 注册结果：status "1" 成功，否则 registerResult 为错误信息（"null" 即账号已被注册）
 */
public class UserRegister {

	private String status = "0";
	private String userName = "";
	private String password = "";
	/**
	 * Read as text, so a failed registration can carry the literal "null".
	 */
	private String registerResult = "";

	public String getStatus() {
		return status;
	}

	public String getUserName() {
		return userName;
	}

	public String getPassword() {
		return password;
	}

	public String getRegisterResult() {
		return registerResult;
	}
}
