/*
 * Parses the payment result string into its status and result parts. Each part is cut out between
 * "key={" and the next "};", and a part that is missing becomes "".
 */
package com.weldatra.paysdk.entity;

/**
 * 支付宝 SDK 返回的结果：resultStatus={9000};result={...};memo={...}
 */
public class PayResult {

	private String resultStatus = "";
	private String result = "";

	/**
	 * raw must be non-null, because getValue calls indexOf on it directly.
	 */
	public PayResult(String raw) {
		resultStatus = getValue(raw, "resultStatus");
		result = getValue(raw, "result");
	}

	/**
	 * For "resultStatus={9000};result={ok};memo={}" and key "resultStatus", start lands just after
	 * "{" and end on the first "};", giving "9000".
	 */
	private String getValue(String raw, String key) {
		String prefix = key + "={";
		int start = raw.indexOf(prefix);
		if (start < 0) {
			return "";
		}
		start += prefix.length();
		int end = raw.indexOf("};", start);
		if (end < 0) {
			// The last part has no "};" after it, so the last "}" in the string ends the value
			// instead.
			end = raw.lastIndexOf("}");
		}
		// When the last "}" lies before the value, as in a truncated string, the result is ""
		// rather than an exception.
		return end < start ? "" : raw.substring(start, end);
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
