/*
 * Immutable login outcome from the platform; the error code, account number and token are all set
 * in the constructor.
 */
package com.weldatra.paysdk;

/**
 * 登录结果：mErrCode 1 登录成功，0 取消，-1 失败
 */
public class GPUserResult {

	private int mErrCode;
	private String accountNo;
	private String token;

	public GPUserResult(int mErrCode, String accountNo, String token) {
		this.mErrCode = mErrCode;
		this.accountNo = accountNo;
		this.token = token;
	}

	public int getmErrCode() {
		return mErrCode;
	}

	public String getAccountNo() {
		return accountNo;
	}

	public String getToken() {
		return token;
	}
}
