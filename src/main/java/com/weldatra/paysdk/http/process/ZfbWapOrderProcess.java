/*
 * Creates an Alipay wap order, saves its number and sends the data url as code 71. The failure
 * code 72 is shared with the web QR variant.
 */
package com.weldatra.paysdk.http.process;

import android.os.Handler;

import com.weldatra.paysdk.config.SdkConfig;

import org.json.JSONObject;

/**
 * 支付宝 wap 下单：成功 71（支付页 URL），失败 72
 */
public class ZfbWapOrderProcess extends OrderProcess {

	public void post(Handler handler) {
		start(handler, SdkConfig.getInstance().getUrl("pay/zfb_wap_order"), null, 72);
	}

	@Override
	protected void onSuccess(JSONObject reply) throws Exception {
		send(71, order(reply).getString("url"));
	}
}
