/*
 * Order reply holding a token id and an order number; both are "" if the reply omits them.
 */
package com.weldatra.paysdk.entity;

/**
 * 威富通下单结果
 */
public class WFTOrderInfoEntity {

	private String tokenId = "";
	private String orderNumber = "";

	public String getTokenId() {
		return tokenId;
	}

	public String getOrderNumber() {
		return orderNumber;
	}
}
