/*
 * Checks whether the most recent order is paid. The static send builds a fresh request carrying
 * the trade number saved by OrderProcess.order or JdOrderRequest.
 */
package com.weldatra.paysdk.http.process;

import android.os.Handler;

import com.weldatra.paysdk.config.SdkConfig;
import com.weldatra.paysdk.http.BaseRequest;

import org.json.JSONObject;

/**
 * 查询订单 getOutTradeNo() 是否已支付：已支付 16，未支付 17
 */
public class VerifyOrderProcess extends BaseRequest {

	public static void send(Handler handler) {
		VerifyOrderProcess process = new VerifyOrderProcess();
		// The number is read at call time, so the query targets the order saved most recently.
		process.params.put("out_trade_no", SdkConfig.getInstance().getOutTradeNo());
		process.start(handler, SdkConfig.getInstance().getUrl("pay/verify"), null, 17);
	}

	@Override
	protected void onSuccess(JSONObject reply) {
		send(16, null);
	}
}
