/*
 * Looks up resource ids by name and type through DialogUtil.getIdByName, with one helper each for
 * layouts, view ids, drawables and styles.
 */
package com.weldatra.paysdk.utils;

import android.content.Context;

import com.weldatra.paysdk.dialog.DialogUtil;

/**
 * 按名字查资源 id，Context 为 null 时返回 0
 */
public class MCHInflaterUtils {

	public static int getLayout(Context context, String name) {
		return DialogUtil.getIdByName(context, "layout", name);
	}

	public static int getControl(Context context, String name) {
		return DialogUtil.getIdByName(context, "id", name);
	}

	public static int getDrawable(Context context, String name) {
		// MCHFloatService uses this to load the float ball image.
		return DialogUtil.getIdByName(context, "drawable", name);
	}

	public static int getStyleId(Context context, String name) {
		return DialogUtil.getIdByName(context, "style", name);
	}
}
