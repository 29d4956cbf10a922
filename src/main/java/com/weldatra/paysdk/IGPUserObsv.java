/*
 * Receives one GPUserResult when a platform login finishes.
 */
package com.weldatra.paysdk;

/**
 * 登录结果回调
 */
public interface IGPUserObsv {

	void onFinish(GPUserResult result);
}
