/*
 * List of gifts filled by Gson from the reply's data array, each with a name, content and code.
 */
package com.weldatra.paysdk.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 礼包列表
 */
public class GiftsInfo {

	/**
	 * Starts empty, so a reply without data gives an empty list instead of null.
	 */
	private List<Data> data = new ArrayList<Data>();

	public List<Data> getData() {
		return data;
	}

	public static class Data {

		private String name = "";
		private String content = "";
		private String code = "";

		public String getName() {
			return name;
		}

		public String getContent() {
			return content;
		}

		public String getCode() {
			return code;
		}
	}
}
