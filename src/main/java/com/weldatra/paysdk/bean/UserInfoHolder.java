/*
 * Process-wide holder of the current user. Every getter reads through the public userInfo field on
 * each call, so replacing that object takes effect at once.
 */
package com.weldatra.paysdk.bean;

import android.text.TextUtils;

/**
 * 当前登录用户
 */
public class UserInfoHolder {

	/**
	 * Created lazily; getInstance is synchronized so that two threads cannot create two holders.
	 */
	private static UserInfoHolder instance;

	/**
	 * Public and replaceable; starts as an empty UserInfo, so getUserId returns "" before login.
	 */
	public UserInfo userInfo = new UserInfo();

	public static synchronized UserInfoHolder getInstance() {
		if (instance == null) {
			instance = new UserInfoHolder();
		}
		return instance;
	}

	public String getUserId() {
		return userInfo.getUserId();
	}

	/** 正式账号的 token；游客（没有账号 account）为 ""，升级后的游客仍带 sysid */
	public String getTokenId() {
		return TextUtils.isEmpty(userInfo.getAccount()) ? "" : userInfo.getToken();
	}

	/** 平台币余额，没有时为 "0" */
	public String getPtbBalance() {
		return TextUtils.isEmpty(userInfo.getPlatformMoney()) ? "0" : userInfo.getPlatformMoney();
	}

	public String getAccount() {
		return userInfo.getAccount();
	}
}
