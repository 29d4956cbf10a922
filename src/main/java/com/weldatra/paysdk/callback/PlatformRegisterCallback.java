/*
 * Callback for registration. It starts a registration with the entered fields, or asks for a phone
 * message code, getting back the Button that was pressed and a RefreshVerifyCode.
 */
package com.weldatra.paysdk.callback;

import android.widget.Button;

public interface PlatformRegisterCallback {

	void startRegister(String account, String password, String message, String res,
			String inviter, String realName, String idNumber);

	void getPhoneValidateMessage(Button button, String phone, RefreshVerifyCode refresh);
}
