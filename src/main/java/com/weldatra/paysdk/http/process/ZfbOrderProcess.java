/*
 * Creates an Alipay app order through send, saves its order number, then maps the whole reply to
 * ZFBVerificationResult and sends it as code 7; 8 is the failure code.
 */
package com.weldatra.paysdk.http.process;

import android.os.Handler;

import com.weldatra.paysdk.config.SdkConfig;
import com.weldatra.paysdk.entity.ZFBVerificationResult;

import org.json.JSONObject;

/**
 * 支付宝客户端下单：成功 7（ZFBVerificationResult），失败 8
 */
public class ZfbOrderProcess extends OrderProcess {

	public void send(Handler handler) {
		start(handler, SdkConfig.getInstance().getUrl("pay/zfb_order"), null, 8);
	}

	@Override
	protected void onSuccess(JSONObject reply) throws Exception {
		order(reply);
		send(7, fromJson(reply, ZFBVerificationResult.class));
	}
}
