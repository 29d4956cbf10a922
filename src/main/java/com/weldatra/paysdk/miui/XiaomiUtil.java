/*
 * Detects MIUI by reading a system property through reflection and opens MIUI's per-app permission
 * editor for this package.
 */
package com.weldatra.paysdk.miui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.weldatra.paysdk.utils.MCLog;

public class XiaomiUtil {

	private static final String TAG = "XiaomiUtil";

	/**
	 * 系统属性 ro.miui.ui.version.name 不为空即 MIUI
	 */
	public static boolean isMIUI() {
		try {
			// SystemProperties is not in the public SDK, so it is reached by reflection; any
			// exception there counts as not MIUI.
			Class<?> properties = Class.forName("android.os.SystemProperties");
			String name = (String) properties.getMethod("get", String.class).invoke(null, "ro.miui.ui.version.name");
			return !TextUtils.isEmpty(name);
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * 打开 MIUI 的应用权限设置页
	 */
	public static void openMiuiPermissionActivity(Context context) {
		Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
		intent.setClassName("com.miui.securitycenter",
				"com.miui.permcenter.permissions.PermissionsEditorActivity");
		intent.putExtra("extra_pkgname", context.getPackageName());
		try {
			// Only ActivityNotFoundException is caught and logged, which covers devices without
			// the security center app; other launch errors still propagate.
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			MCLog.e(TAG, "fun#openMiuiPermissionActivity " + e);
		}
	}
}
