package com.weldatra.paysdk;

/**
 * 支付结果回调：0 取消/未支付，1 已支付，2 已提交
 */
public interface ExitObserver {

	void callback(int result);
}
