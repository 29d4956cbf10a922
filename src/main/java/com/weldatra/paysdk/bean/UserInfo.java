/*
 * Mutable user record that a login reply fills by field name. String fields default to "", and the
 * balance and status default to "0", so fields missing from the reply do not read as null. Some
 * fields, such as nikeName, password and idcards_dstatus, have setters but no getters here.
 */
package com.weldatra.paysdk.bean;

/**
 * 登录返回的用户信息（Gson 按字段名填充）；sysid/syspwd 是游客的系统账号
 */
public class UserInfo {

	private String userId = "";
	private String nikeName = "";
	/**
	 * Primitive float, so it is 0.0 when the reply leaves it out.
	 */
	private float fanli;
	private String phoneNumber = "";
	private String password = "";
	private String account = "";
	private String sysid = "";
	private String syspwd = "";
	/**
	 * A string, not a number. UserInfoHolder.getPtbBalance still maps an empty value back to "0".
	 */
	private String platformMoney = "0";
	private String idcards_dstatus = "0";
	/**
	 * Read through UserInfoHolder.getTokenId, which ignores it when account is empty.
	 */
	private String token = "";

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setNikeName(String nikeName) {
		this.nikeName = nikeName;
	}

	public float getFanli() {
		return fanli;
	}

	public void setFanli(float fanli) {
		this.fanli = fanli;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getSysid() {
		return sysid;
	}

	public void setSysid(String sysid) {
		this.sysid = sysid;
	}

	public String getSyspwd() {
		return syspwd;
	}

	public void setSyspwd(String syspwd) {
		this.syspwd = syspwd;
	}

	public String getPlatformMoney() {
		return platformMoney;
	}

	public void setPlatformMoney(String platformMoney) {
		this.platformMoney = platformMoney;
	}

	public void setIdcards_dstatus(String idcards_dstatus) {
		this.idcards_dstatus = idcards_dstatus;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
