/*
 * Asks, at a url chosen by the caller, whether an Alipay wap order is paid. A success reply sends
 * 121 with no payload, and 17 is the failure code, as in VerifyOrderProcess.
 */
package com.weldatra.paysdk.http.request;

import android.os.Handler;

import com.lidroid.xutils.http.RequestParams;
import com.weldatra.paysdk.http.BaseRequest;

import org.json.JSONObject;

/**
 * 支付宝 wap 订单是否已支付：已支付 121，未支付 17
 */
public class ZfbVerifyRequest extends BaseRequest {

	public ZfbVerifyRequest(Handler handler) {
		this.handler = handler;
	}

	public void send(String url, RequestParams params) {
		start(handler, url, params.getEntity(), 17);
	}

	@Override
	protected void onSuccess(JSONObject reply) {
		send(121, null);
	}
}
