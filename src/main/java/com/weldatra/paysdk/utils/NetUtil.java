/*
 * Reports whether the active network is connected, where getActiveNetworkInfo gives null when
 * there is none. On failure the toast is shown here, so callers only need to stop when they get
 * false.
 */
package com.weldatra.paysdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetUtil {

	/**
	 * 有网络返回 true；否则提示并返回 false
	 */
	public static boolean showNetMsg(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		if (info != null && info.isConnected()) {
			return true;
		}
		ToastUtil.showToast(context, "网络连接失败，请检查网络");
		return false;
	}
}
