/*
 * Message list filled by Gson: a total count as a string and one entry per message.
 */
package com.weldatra.paysdk.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息列表
 */
public class MessageInfo {

	private String nums = "0";
	/**
	 * Starts empty, so a reply without list reads as an empty list.
	 */
	private List<Data> list = new ArrayList<Data>();

	public String getNums() {
		return nums;
	}

	public List<Data> getList() {
		return list;
	}

	public static class Data {

		private String title = "";
		private String content = "";
		private String create_time = "";

		public String getTitle() {
			return title;
		}

		public String getContent() {
			return content;
		}

		public String getCreate_time() {
			return create_time;
		}
	}
}
