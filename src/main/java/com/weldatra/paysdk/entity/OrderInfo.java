/*
 * Mutable order record built by the caller before paying: amount, product text, player server and
 * role, and extra info. The amount is an int in fen, so 6.00 is stored as 600.
 */
package com.weldatra.paysdk.entity;

/**
 * 支付订单（金额单位：分）
 */
public class OrderInfo {

	/**
	 * An int, so the largest order is 2147483647 fen; it defaults to 0 until it is set.
	 */
	private int amount;
	private String extendInfo = "";
	private String productDesc = "";
	private String productName = "";
	private String player_server = "";
	private String player_role = "";
	/**
	 * Has a setter but no getter in this class.
	 */
	private String ex_no = "";

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public String getExtendInfo() {
		return extendInfo;
	}

	public void setExtendInfo(String extendInfo) {
		this.extendInfo = extendInfo;
	}

	public String getProductDesc() {
		return productDesc;
	}

	public void setProductDesc(String productDesc) {
		this.productDesc = productDesc;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getPlayer_server() {
		return player_server;
	}

	public void setPlayer_server(String player_server) {
		this.player_server = player_server;
	}

	public String getPlayer_role() {
		return player_role;
	}

	public void setPlayer_role(String player_role) {
		this.player_role = player_role;
	}

	public void setEx_no(String ex_no) {
		this.ex_no = ex_no;
	}
}
