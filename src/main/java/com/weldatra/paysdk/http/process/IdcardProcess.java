/*
 * Submits a real name and ID number for identity verification. Set both before post; success sends
 * 132 with the server's msg, and 133 is the failure code given to start.
 */
package com.weldatra.paysdk.http.process;

import android.os.Handler;

import com.weldatra.paysdk.config.SdkConfig;
import com.weldatra.paysdk.http.BaseRequest;

import org.json.JSONObject;

/**
 * 实名认证：成功 132（“实名认证成功”），失败 133
 */
public class IdcardProcess extends BaseRequest {

	public void setIdcard(String idcard) {
		params.put("idcard", idcard);
	}

	public void setName(String name) {
		params.put("real_name", name);
	}

	public void post(Handler handler) {
		start(handler, SdkConfig.getInstance().getUrl("user/idcard"), null, 133);
	}

	@Override
	protected void onSuccess(JSONObject reply) {
		send(132, reply.optString("msg"));
	}
}
