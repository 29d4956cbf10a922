/*
 * Fetches the user's box of claimed gift codes, maps the whole reply to MyBoxInfo with fromJson
 * and sends it as code 99; 100 is the failure code given to start.
 */
package com.weldatra.paysdk.http.process;

import android.os.Handler;

import com.weldatra.paysdk.config.SdkConfig;
import com.weldatra.paysdk.entity.MyBoxInfo;
import com.weldatra.paysdk.http.BaseRequest;

import org.json.JSONObject;

/**
 * 存号箱（已领取的礼包码）：成功 99（MyBoxInfo），失败 100
 */
public class BoxInfoProcess extends BaseRequest {

	public void post(Handler handler) {
		start(handler, SdkConfig.getInstance().getUrl("user/box"), null, 100);
	}

	@Override
	protected void onSuccess(JSONObject reply) {
		send(99, fromJson(reply, MyBoxInfo.class));
	}
}
