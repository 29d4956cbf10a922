/*
 * Creates a UnionPay order and sends the payment url as code 129. Its failure code 88 is shared
 * with the QR and JD orders.
 */
package com.weldatra.paysdk.http.process;

import android.os.Handler;

import com.weldatra.paysdk.config.SdkConfig;

import org.json.JSONObject;

/**
 * 银联下单：成功 129（支付页 URL），失败 88
 */
public class YlOrderProcess extends OrderProcess {

	public void send(Handler handler) {
		start(handler, SdkConfig.getInstance().getUrl("pay/yl_order"), null, 88);
	}

	@Override
	protected void onSuccess(JSONObject reply) throws Exception {
		send(129, order(reply).getString("url"));
	}
}
