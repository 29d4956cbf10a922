/*
 * Callback that is told when a payment through the WX path has succeeded.
 */
package com.weldatra.paysdk.callback;

public interface WXPayCallback {

	void wxPaySuccess();
}
