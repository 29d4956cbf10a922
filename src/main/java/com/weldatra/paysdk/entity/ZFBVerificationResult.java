/*
 * Order reply holding the order string, the order number and the signature, each "" when missing.
 */
package com.weldatra.paysdk.entity;

/**
 * 支付宝下单结果：订单串、订单号与签名
 */
public class ZFBVerificationResult {

	private String orderInfo = "";
	private String orderNumber = "";
	private String sign = "";

	public String getOrderInfo() {
		return orderInfo;
	}

	public String getOrderNumber() {
		return orderNumber;
	}

	public String getSign() {
		return sign;
	}
}
