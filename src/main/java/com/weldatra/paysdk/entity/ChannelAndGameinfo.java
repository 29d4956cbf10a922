/*
 * Profile data for the personal centre, filled by Gson from the user info reply. The module
 * switches from gift to setting, plus newKaQuan and newMsg, default to "0", so any switch the
 * reply omits reads as off. Fields are read-only through getters.
 */
package com.weldatra.paysdk.entity;

/**
 * 个人中心用户信息（UserInfoRequest 的回复）；模块开关 "1" 显示
 */
public class ChannelAndGameinfo {

	private String id = "";
	private String account = "";
	private String nikeName = "";
	/**
	 * A string, kept as sent; it is not parsed here.
	 */
	private String platformMoney = "0";
	private String phoneNumber = "";
	/**
	 * Defaults to "0" when the reply leaves it out.
	 */
	private String idcards_dstatus = "0";
	private String icon = "";
	private String dengJiIconUrl = "";
	/**
	 * Stored as sent, with no check against the current user.
	 */
	private String sysid = "";
	private String newKaQuan = "0";
	private String newMsg = "0";
	/**
	 * Each switch is compared to "1" by callers, so only "1" shows the module and any other value,
	 * including a missing one, hides it.
	 */
	private String gift = "0";
	private String message = "0";
	private String activity = "0";
	private String coupon = "0";
	private String service = "0";
	private String coin = "0";
	private String chatroom = "0";
	private String h5game = "0";
	private String setting = "0";

	public String getId() {
		return id;
	}

	public String getAccount() {
		return account;
	}

	public String getNikeName() {
		return nikeName;
	}

	public String getPlatformMoney() {
		return platformMoney;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public String getIdcards_dstatus() {
		return idcards_dstatus;
	}

	public String getIcon() {
		return icon;
	}

	public String getDengJiIconUrl() {
		return dengJiIconUrl;
	}

	public String getSysid() {
		return sysid;
	}

	public String getNewKaQuan() {
		return newKaQuan;
	}

	public String getNewMsg() {
		return newMsg;
	}

	public String getGift() {
		return gift;
	}

	public String getMessage() {
		return message;
	}

	public String getActivity() {
		return activity;
	}

	public String getCoupon() {
		return coupon;
	}

	public String getService() {
		return service;
	}

	public String getCoin() {
		return coin;
	}

	public String getChatroom() {
		return chatroom;
	}

	public String getH5game() {
		return h5game;
	}

	public String getSetting() {
		return setting;
	}
}
