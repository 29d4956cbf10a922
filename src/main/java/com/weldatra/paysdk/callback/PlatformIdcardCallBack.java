/*
 * Callback for the real-name step: it receives the name and ID number alone, or together with the
 * data needed to go on to a phone-based or account-based registration.
 */
package com.weldatra.paysdk.callback;

public interface PlatformIdcardCallBack {

	void platformIdcard(String realName, String idNumber);

	void startPhoneRegister(String account, String password, String message, String res,
			String inviter, String realName, String idNumber);

	void startUserRegister(String account, String password, String inviter, String realName,
			String idNumber);
}
