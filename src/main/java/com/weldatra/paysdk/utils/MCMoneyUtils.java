/*
 * Parses a money string as a float with its commas dropped, so "1,234.50" gives 1234.5, while text
 * that is not a number makes Float.parseFloat throw.
 */
package com.weldatra.paysdk.utils;

import android.text.TextUtils;

public class MCMoneyUtils {

	/**
	 * 金额字符串转 float，可带千分位 ","，空串为 0
	 */
	public static float priceToFloat(String price) {
		if (TextUtils.isEmpty(price)) {
			return 0f;
		}
		return Float.parseFloat(price.replace(",", ""));
	}
}
