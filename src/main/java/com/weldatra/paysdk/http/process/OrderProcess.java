/*
 * Base for the payment order requests. Its setters fill the shared order fields, and subclasses
 * choose the endpoint and call order from onSuccess. order takes the data object out of the reply
 * and saves its order_no in SdkConfig as the current trade number. VerifyOrderProcess later sends
 * that number to ask whether the order was paid.
 */
package com.weldatra.paysdk.http.process;

import com.weldatra.paysdk.config.SdkConfig;
import com.weldatra.paysdk.http.BaseRequest;

import org.json.JSONObject;

/**
 * 下单请求的公共参数；回复的 data 带 order_no
 */
public abstract class OrderProcess extends BaseRequest {

	public void setProductName(String productName) {
		params.put("product_name", productName);
	}

	public void setPrice(String price) {
		params.put("price", price);
	}

	public void setCouponId(String couponId) {
		params.put("coupon_id", couponId);
	}

	public void setSubject(String subject) {
		params.put("subject", subject);
	}

	public void setBody(String body) {
		params.put("body", body);
	}

	public void setExtra(String extra) {
		// Stored under the key extend, not extra.
		params.put("extend", extra);
	}

	public void setServerId(String serverId) {
		params.put("server_id", serverId);
	}

	public void setRoleId(String roleId) {
		params.put("role_id", roleId);
	}

	public void setCallbackUrl(String callbackUrl) {
		params.put("callback_url", callbackUrl);
	}

	public void setPayType(String payType) {
		params.put("pay_type", payType);
	}

	/** 记下订单号，返回 data */
	protected static JSONObject order(JSONObject reply) throws Exception {
		// Throws if data or order_no is missing, before anything is saved; each new order
		// overwrites the previously saved number.
		JSONObject data = reply.getJSONObject("data");
		SdkConfig.getInstance().setOutTradeNo(data.getString("order_no"));
		return data;
	}
}
