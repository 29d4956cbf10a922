/*
 * Fetches key settings and sends the reply's data object, re-serialised as a JSON string, with
 * code 89; 96 is the failure code given to start.
 */
package com.weldatra.paysdk.http.process;

import android.os.Handler;

import com.weldatra.paysdk.config.SdkConfig;
import com.weldatra.paysdk.http.BaseRequest;

import org.json.JSONObject;

/**
 * 密钥：成功 89（JSON 串，含 key），失败 96
 */
public class ConfigKeyRequest extends BaseRequest {

	public void post(Handler handler) {
		start(handler, SdkConfig.getInstance().getUrl("sdk/config_key"), null, 96);
	}

	@Override
	protected void onSuccess(JSONObject reply) throws Exception {
		// The receiver gets text and must parse it again.
		send(89, reply.getJSONObject("data").toString());
	}
}
