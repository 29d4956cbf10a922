/*
 * Result of one status poll. The status and message are read as strings, and the next interval is
 * an int in seconds.
 */
package com.weldatra.paysdk.entity;

/**
 * 轮询结果："300" 强制下线，"301" 有消息，"302" 无
 */
public class LunXunInfo {

	private String statusCode = "";
	private String message = "";
	/** 下次轮询间隔（秒），默认同轮询服务 */
	private int time = 15;

	public String getStatusCode() {
		return statusCode;
	}

	public String getMessage() {
		return message;
	}

	public int getTime() {
		return time;
	}
}
