/*
 * Collects order fields and returns them as the form string built by form(); its onSuccess does
 * nothing.
 */
package com.weldatra.paysdk.http.process;

import org.json.JSONObject;

/**
 * 京东下单参数，由 JdOrderRequest 发送
 */
public class JdOrderProcess extends OrderProcess {

	public String buildParams() {
		return form();
	}

	@Override
	protected void onSuccess(JSONObject reply) {
	}
}
