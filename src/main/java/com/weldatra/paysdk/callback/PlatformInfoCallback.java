/*
 * Callback that receives an account string from the platform info screen.
 */
package com.weldatra.paysdk.callback;

public interface PlatformInfoCallback {

	void platformInfo(String account);
}
