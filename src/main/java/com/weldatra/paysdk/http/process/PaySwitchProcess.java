/*
 * Asks which payment methods are switched on and which coupons apply for a given price. Set the
 * price, then post; the request sends PaySwitchInfo as code 69, and 70 is the failure code.
 */
package com.weldatra.paysdk.http.process;

import android.os.Handler;

import com.weldatra.paysdk.config.SdkConfig;
import com.weldatra.paysdk.entity.PaySwitchInfo;
import com.weldatra.paysdk.http.BaseRequest;

import org.json.JSONObject;

/**
 * 支付方式开关与可用卡券：成功 69（PaySwitchInfo），失败 70
 */
public class PaySwitchProcess extends BaseRequest {

	public void setPrice(String price) {
		params.put("price", price);
	}

	public void post(Handler handler) {
		start(handler, SdkConfig.getInstance().getUrl("pay/switch"), null, 70);
	}

	@Override
	protected void onSuccess(JSONObject reply) {
		send(69, fromJson(reply, PaySwitchInfo.class));
	}
}
