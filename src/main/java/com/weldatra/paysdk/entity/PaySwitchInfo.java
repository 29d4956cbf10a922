/*
 * Payment options for an order: the user rank, one on/off digit per payment method, and the
 * coupons that apply.
 */
package com.weldatra.paysdk.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付方式开关与可用卡券
 */
public class PaySwitchInfo {

	private String user_rank = "0";
	/** 每一位 0/1 对应一种支付方式 */
	private String return_msg = "";
	/**
	 * Starts empty, so no coupons is an empty list rather than null.
	 */
	private List<Data> coupon_list = new ArrayList<Data>();

	public String getUser_rank() {
		return user_rank;
	}

	public String getReturn_msg() {
		return return_msg;
	}

	public List<Data> getCoupon_list() {
		return coupon_list;
	}

	public static class Data {

		private String coupon_id = "";
		/** 减 */
		private String cute = "0";
		/** 满 */
		private String upto = "0";

		public String getCoupon_id() {
			return coupon_id;
		}

		public String getCute() {
			return cute;
		}

		public String getUpto() {
			return upto;
		}
	}
}
