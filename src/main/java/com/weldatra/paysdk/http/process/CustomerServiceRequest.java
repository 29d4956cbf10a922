/*
 * Fetches the customer-service page URL and sends it as code 112. The failure code 133 is shared
 * with other requests, so a Handler serving several of them cannot tell them apart by code alone.
 */
package com.weldatra.paysdk.http.process;

import android.os.Handler;

import com.weldatra.paysdk.config.SdkConfig;
import com.weldatra.paysdk.http.BaseRequest;

import org.json.JSONObject;

/**
 * 客服页地址：成功 112（URL，含 front/service），失败 133
 */
public class CustomerServiceRequest extends BaseRequest {

	public void post(Handler handler) {
		start(handler, SdkConfig.getInstance().getUrl("sdk/service_url"), null, 133);
	}

	@Override
	protected void onSuccess(JSONObject reply) throws Exception {
		send(112, reply.getJSONObject("data").getString("url"));
	}
}
