/*
 * Creates a WeChat app order. After saving the order number, it maps the whole reply, not just
 * data, to WFTOrderInfoEntity and sends it as code 67; 66 is the failure code.
 */
package com.weldatra.paysdk.http.process;

import android.os.Handler;

import com.weldatra.paysdk.config.SdkConfig;
import com.weldatra.paysdk.entity.WFTOrderInfoEntity;

import org.json.JSONObject;

/**
 * 微信客户端下单：成功 67（WFTOrderInfoEntity，拉起微信；结果经 MCApiFactory.wxResult 回来），失败 66
 */
public class WxOrderProcess extends OrderProcess {

	public void post(Handler handler) {
		start(handler, SdkConfig.getInstance().getUrl("pay/wx_order"), null, 66);
	}

	@Override
	protected void onSuccess(JSONObject reply) throws Exception {
		order(reply);
		send(67, fromJson(reply, WFTOrderInfoEntity.class));
	}
}
