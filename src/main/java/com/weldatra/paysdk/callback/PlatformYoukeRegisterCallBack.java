/*
 * Callback that registers an account while passing along the sysid and syspwd of the current
 * system account.
 */
package com.weldatra.paysdk.callback;

public interface PlatformYoukeRegisterCallBack {

	void platformRegister(String account, String password, String sysid, String syspwd,
			String realName, String idNumber);
}
