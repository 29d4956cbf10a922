/*
 * Creates a QR-code payment order for the channel that was set. After saving the order number, it
 * sends the qrcode text from data as code 87; 88 is the failure code.
 */
package com.weldatra.paysdk.http.process;

import android.os.Handler;

import com.weldatra.paysdk.config.SdkConfig;

import org.json.JSONObject;

/**
 * 扫码下单（channel "010" 微信，"020" 支付宝）：成功 87（二维码内容），失败 88
 */
public class SaomaOrderProcess extends OrderProcess {

	public void setChannel(String channel) {
		params.put("channel", channel);
	}

	public void send(Handler handler) {
		start(handler, SdkConfig.getInstance().getUrl("pay/saoma_order"), null, 88);
	}

	@Override
	protected void onSuccess(JSONObject reply) throws Exception {
		send(87, order(reply).getString("qrcode"));
	}
}
