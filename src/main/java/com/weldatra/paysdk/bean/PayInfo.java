/*
 * Holds the form fields of an H5 payment order as a read-only value. Every field starts as an
 * empty string and Gson fills them by name from the order reply, so a field the reply leaves out
 * reads as "" rather than null. Only getters are exposed. Implementing Serializable lets the whole
 * form be put in an Intent or Bundle as one extra.
 */
package com.weldatra.paysdk.bean;

import java.io.Serializable;

/**
 * 京东 H5 支付表单（JdOrderRequest 的返回，Gson 按字段名填充）
 */
public class PayInfo implements Serializable {

	private String version = "";
	private String merchant = "";
	private String device = "";
	private String tradeNum = "";
	private String tradeName = "";
	private String tradeDesc = "";
	private String tradeTime = "";
	/**
	 * Kept as the string the reply carries and never parsed here, so its format and unit are
	 * exactly what the server sent.
	 */
	private String amount = "";
	private String currency = "";
	private String note = "";
	private String callbackUrl = "";
	private String notifyUrl = "";
	private String ip = "";
	private String specCardNo = "";
	private String specId = "";
	private String specName = "";
	private String userType = "";
	private String userId = "";
	private String expireTime = "";
	private String orderType = "";
	private String industryCategoryCode = "";
	/**
	 * Returned as received; nothing in this class checks it against the other fields or recomputes
	 * it.
	 */
	private String sign = "";

	public String getVersion() {
		return version;
	}

	public String getMerchant() {
		return merchant;
	}

	public String getDevice() {
		return device;
	}

	public String getTradeNum() {
		return tradeNum;
	}

	public String getTradeName() {
		return tradeName;
	}

	public String getTradeDesc() {
		return tradeDesc;
	}

	public String getTradeTime() {
		return tradeTime;
	}

	public String getAmount() {
		return amount;
	}

	public String getCurrency() {
		return currency;
	}

	public String getNote() {
		return note;
	}

	public String getCallbackUrl() {
		return callbackUrl;
	}

	public String getNotifyUrl() {
		return notifyUrl;
	}

	public String getIp() {
		return ip;
	}

	public String getSpecCardNo() {
		return specCardNo;
	}

	public String getSpecId() {
		return specId;
	}

	public String getSpecName() {
		return specName;
	}

	public String getUserType() {
		return userType;
	}

	public String getUserId() {
		return userId;
	}

	public String getExpireTime() {
		return expireTime;
	}

	public String getOrderType() {
		return orderType;
	}

	public String getIndustryCategoryCode() {
		return industryCategoryCode;
	}

	public String getSign() {
		return sign;
	}
}
