/*
 * Callback that receives a VerifyCode to display in place of the current one.
 */
package com.weldatra.paysdk.callback;

import com.weldatra.paysdk.bean.VerifyCode;

public interface RefreshVerifyCode {

	void showVerifyCode(VerifyCode data);
}
