/*
 * Polls the server with the current login token and sends the reply mapped to LunXunInfo as code
 * 153, with 160 as the failure code.
 */
package com.weldatra.paysdk.http.process;

import android.content.Context;
import android.os.Handler;

import com.weldatra.paysdk.config.SdkConfig;
import com.weldatra.paysdk.entity.LunXunInfo;
import com.weldatra.paysdk.http.BaseRequest;

import org.json.JSONObject;

/**
 * 轮询（带登录 token）：成功 153（LunXunInfo），失败 160
 */
public class LunXunRequest extends BaseRequest {

	public void setContext(Context context) {
		// Stored in the inherited context field; post itself does not read it.
		this.context = context;
	}

	public void post(Handler handler) {
		// The token is read at each post, so a re-login between polls is picked up.
		params.put("token", SdkConfig.getInstance().getToken());
		start(handler, SdkConfig.getInstance().getUrl("sdk/lunxun"), null, 160);
	}

	@Override
	protected void onSuccess(JSONObject reply) {
		send(153, fromJson(reply, LunXunInfo.class));
	}
}
