/*
 * Creates a WeChat H5 order, saves its number and sends the payment page url from data as code 34;
 * 35 is the failure code.
 */
package com.weldatra.paysdk.http.process;

import android.os.Handler;

import com.weldatra.paysdk.config.SdkConfig;

import org.json.JSONObject;

/**
 * 微信 H5 下单：成功 34（支付页 URL），失败 35
 */
public class WftOrderProcess extends OrderProcess {

	public void post(Handler handler) {
		start(handler, SdkConfig.getInstance().getUrl("pay/wft_order"), null, 35);
	}

	@Override
	protected void onSuccess(JSONObject reply) throws Exception {
		send(34, order(reply).getString("url"));
	}
}
