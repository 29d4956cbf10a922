/*
 * Asks the server for the activity page address and sends it as code 137; 133 is the failure code
 * given to start.
 */
package com.weldatra.paysdk.http.process;

import android.os.Handler;

import com.weldatra.paysdk.config.SdkConfig;
import com.weldatra.paysdk.http.BaseRequest;

import org.json.JSONObject;

/**
 * 活动页地址：成功 137（URL，含 front/activity），失败 133
 */
public class ActivityListRequest extends BaseRequest {

	public void post(Handler handler) {
		start(handler, SdkConfig.getInstance().getUrl("sdk/activity_url"), null, 133);
	}

	@Override
	protected void onSuccess(JSONObject reply) throws Exception {
		// getJSONObject and getString throw JSONException when data or url is absent.
		send(137, reply.getJSONObject("data").getString("url"));
	}
}
