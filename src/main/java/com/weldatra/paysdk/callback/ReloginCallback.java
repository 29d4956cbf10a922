/*
 * Callback with a single method that asks the caller to log in again.
 */
package com.weldatra.paysdk.callback;

public interface ReloginCallback {

	void relogin();
}
