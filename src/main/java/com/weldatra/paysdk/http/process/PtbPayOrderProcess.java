/*
 * Pays an order from the in-app currency balance; the entry point is send(Handler), not post.
 */
package com.weldatra.paysdk.http.process;

import android.os.Handler;

import com.weldatra.paysdk.config.SdkConfig;
import com.weldatra.paysdk.entity.PTBPayResult;

import org.json.JSONObject;

/**
 * 玩贝支付：成功 22（PTBPayResult），失败 23（提示文字，如“玩贝不足”）
 */
public class PtbPayOrderProcess extends OrderProcess {

	public void send(Handler handler) {
		start(handler, SdkConfig.getInstance().getUrl("pay/ptb_order"), null, 23);
	}

	@Override
	protected void onSuccess(JSONObject reply) throws Exception {
		// The order number is recorded first; the PTBPayResult sent with code 22 is built without
		// any data from the reply.
		order(reply);
		send(22, new PTBPayResult());
	}
}
