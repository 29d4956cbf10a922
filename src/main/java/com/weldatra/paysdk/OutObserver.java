/*
 * Single-method callback; the implementation gets the Context it is called with.
 */
package com.weldatra.paysdk;

import android.content.Context;

/**
 * 确认退出游戏时回调
 */
public interface OutObserver {

	void logout(Context context);
}
