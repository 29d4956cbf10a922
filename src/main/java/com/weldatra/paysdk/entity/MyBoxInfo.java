/*
 * Gift codes already claimed, filled by Gson as a list of name and code pairs.
 */
package com.weldatra.paysdk.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 存号箱：已领取的礼包码
 */
public class MyBoxInfo {

	/**
	 * Starts empty, so a reply without list reads as an empty list.
	 */
	private List<Data> list = new ArrayList<Data>();

	public List<Data> getList() {
		return list;
	}

	public static class Data {

		private String name = "";
		private String code = "";

		public String getName() {
			return name;
		}

		public String getCode() {
			return code;
		}
	}
}
