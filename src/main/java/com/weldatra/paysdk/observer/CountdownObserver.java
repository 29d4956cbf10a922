/*
 * Callback that receives the remaining countdown seconds as text.
 */
package com.weldatra.paysdk.observer;

/**
 * 倒计时观察者，每秒收到剩余秒数，"0" 表示结束
 */
public interface CountdownObserver {

	void updateSeconds(String seconds);
}
