/*
 * Builds the public-switch request against the sdk/public_switch address from SdkConfig; post
 * starts it with the caller's Handler, and onSuccess passes the reply's data string to that
 * Handler.
 */
package com.weldatra.paysdk.http.process;

import android.content.Context;
import android.os.Handler;

import com.weldatra.paysdk.config.SdkConfig;
import com.weldatra.paysdk.http.BaseRequest;

import org.json.JSONObject;

/**
 * 公开开关：成功 73（12 位 0/1 串），失败 96
 */
public class PublicSwitchRequest extends BaseRequest {

	public PublicSwitchRequest(Context context) {
		this.context = context;
	}

	public void post(Handler handler) {
		start(handler, SdkConfig.getInstance().getUrl("sdk/public_switch"), null, 96);
	}

	@Override
	protected void onSuccess(JSONObject reply) throws Exception {
		// JSONObject.getString throws when the reply has no data key, and the throws clause lets
		// that exception leave onSuccess.
		send(73, reply.getString("data"));
	}
}
