/*
 * Callback that receives the account, code and new password entered to reset a password.
 */
package com.weldatra.paysdk.callback;

public interface PlatformFindPwdCallback {

	void platformFindPwd(String account, String code, String newPassword);
}
