/*
 * Coupon list filled by Gson, with a total count kept as a string and one entry per coupon.
 */
package com.weldatra.paysdk.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 卡券列表
 */
public class KaQuanInfo {

	private String nums = "0";
	/**
	 * Starts empty, but setList can replace it with any list, including null.
	 */
	private List<Data> list = new ArrayList<Data>();

	public String getNums() {
		return nums;
	}

	public List<Data> getList() {
		return list;
	}

	public void setList(List<Data> list) {
		this.list = list;
	}

	public static class Data {

		private String name = "";
		/** 减 */
		private String cute = "0";
		/** 满 */
		private String upto = "0";
		private String end_time = "";
		/** "0" 可用，"1" 已使用，"2" 已过期 */
		private String dstatus = "0";

		public String getName() {
			return name;
		}

		public String getCute() {
			return cute;
		}

		public String getUpto() {
			return upto;
		}

		public String getEnd_time() {
			return end_time;
		}

		public String getDstatus() {
			return dstatus;
		}
	}
}
