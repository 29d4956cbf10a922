/*
 * Asks the package manager for the package's info, and treats a NameNotFoundException from that
 * lookup as not installed.
 */
package com.weldatra.paysdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class PaykeyUtil {

	/**
	 * 是否安装了该包名的应用
	 */
	public static boolean isAvilible(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
