/*
 * Fetches the address of the identity-verification page and sends it as code 103, with 133 as the
 * failure code.
 */
package com.weldatra.paysdk.http.process;

import android.os.Handler;

import com.weldatra.paysdk.config.SdkConfig;
import com.weldatra.paysdk.http.BaseRequest;

import org.json.JSONObject;

/**
 * 实名认证页地址：成功 103（URL），失败 133
 */
public class IdentifyProcess extends BaseRequest {

	public void post(Handler handler) {
		start(handler, SdkConfig.getInstance().getUrl("user/identify"), null, 133);
	}

	@Override
	protected void onSuccess(JSONObject reply) throws Exception {
		// Throws JSONException if data or its url is missing.
		send(103, reply.getJSONObject("data").getString("url"));
	}
}
