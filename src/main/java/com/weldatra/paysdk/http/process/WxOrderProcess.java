package com.weldatra.paysdk.http.process;

import android.os.Handler;

import com.weldatra.paysdk.config.SdkConfig;

import org.json.JSONObject;

/**
 * 微信客户端下单：成功 66（提示文字，结果经 MCApiFactory.wxResult 回来），失败 35
 */
public class WxOrderProcess extends OrderProcess {

	public void post(Handler handler) {
		start(handler, SdkConfig.getInstance().getUrl("pay/wx_order"), null, 35);
	}

	@Override
	protected void onSuccess(JSONObject reply) throws Exception {
		order(reply);
		send(66, reply.optString("msg"));
	}
}
