/*
 * Builds a query string with the keys sorted, so the same map always gives the same string. For
 * example, {b=2, a=x y} gives "a=x+y&b=2", because URLEncoder turns a space into "+".
 */
package com.weldatra.paysdk.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class RequestParamUtil {

	/**
	 * 按 key 排序拼成 k=v&k=v，值按 UTF-8 编码；空 map 返回 ""
	 */
	public static String getRequestParamString(Map<String, String> params) {
		List<String> keys = new ArrayList<String>(params.keySet());
		Collections.sort(keys);
		StringBuilder sb = new StringBuilder();
		try {
			for (String key : keys) {
				if (sb.length() > 0) {
					sb.append("&");
				}
				// Only values are encoded, and keys go in as given, so they must already be safe
				// in a query string.
				sb.append(key).append("=").append(URLEncoder.encode(params.get(key), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			MCLog.e("RequestParamUtil", "fun#getRequestParamString " + e);
			return "";
		}
		return sb.toString();
	}
}
