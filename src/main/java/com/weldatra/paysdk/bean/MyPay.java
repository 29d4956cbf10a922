/*
 * Holds one payment request. pay stores the callback, copies the order fields, turns the amount
 * into a price string and starts ChoosePayActivity, and the getters expose those values. Each pay
 * call overwrites the previous values, so only the latest order is kept.
 */
package com.weldatra.paysdk.bean;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.weldatra.paysdk.ExitObserver;
import com.weldatra.paysdk.payCallback;
import com.weldatra.paysdk.activity.ChoosePayActivity;
import com.weldatra.paysdk.entity.OrderInfo;

import java.util.Locale;

/**
 * 支付信息，ChoosePayActivity 通过 MCApiFactoryObserver.getMyPay() 读取
 */
public class MyPay {

	private Context context;
	private String price = "0.00";
	private float totalPrice;
	private String productName = "";
	private String body = "";
	private String extra = "";
	private String serverId = "";
	private String roleId = "";
	private payCallback callback;

	public MyPay(Context context) {
		this.context = context;
	}

	public void pay(OrderInfo info, payCallback callback) {
		this.callback = callback;
		// 分转元（小数点与语言无关）
		price = String.format(Locale.US, "%.2f", info.getAmount() / 100.0);
		// Parses the formatted text, so totalPrice is the rounded two-decimal value. For example,
		// 1999 becomes "19.99" and 19.99f, and 12345 becomes "123.45".
		totalPrice = Float.parseFloat(price);
		productName = info.getProductName();
		body = info.getProductDesc();
		extra = info.getExtendInfo();
		serverId = info.getPlayer_server();
		roleId = info.getPlayer_role();

		Intent intent = new Intent(context, ChoosePayActivity.class);
		// Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or
		// startActivity throws. An Activity context starts it in its own task.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	public String getPrice() {
		return price;
	}

	public float getTotalPrice() {
		return totalPrice;
	}

	public String getProductName() {
		return productName;
	}

	public String getSubject() {
		return productName;
	}

	public String getBody() {
		return body;
	}

	public String getExtra() {
		return extra;
	}

	public String getServerId() {
		return serverId;
	}

	public String getRoleId() {
		return roleId;
	}

	public String getCallbackUrl() {
		return "";
	}

	/**
	 * Returns the payCallback stored by pay, typed as ExitObserver. It is null until pay has been
	 * called.
	 */
	public ExitObserver getExitObserver() {
		return callback;
	}
}
