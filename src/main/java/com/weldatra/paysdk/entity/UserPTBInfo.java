/*
 * Balance and rebate as floats, which are 0.0 until they are set.
 */
package com.weldatra.paysdk.entity;

/**
 * 玩贝余额与返利
 */
public class UserPTBInfo {

	private float ptbMoney;
	private float fanli;

	public float getPtbMoney() {
		return ptbMoney;
	}

	public void setPtbMoney(float ptbMoney) {
		this.ptbMoney = ptbMoney;
	}

	public float getFanli() {
		return fanli;
	}

	public void setFanli(float fanli) {
		this.fanli = fanli;
	}
}
