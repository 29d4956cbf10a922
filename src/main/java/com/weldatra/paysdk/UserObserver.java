/*
 * Single-method callback that is handed a Context to act with.
 */
package com.weldatra.paysdk;

import android.content.Context;

/**
 * 用户同意开启悬浮窗权限时的处理
 */
public interface UserObserver {

	void openMiuiPermission(Context context);
}
