/*
 * Stand-in for the Alipay payment SDK's PayTask (no registry serves it). It pays nothing: every
 * call answers with a result whose resultStatus is neither 9000 (paid) nor 8000 (being confirmed).
 */
package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

public class PayTask {

	private final Activity activity;

	public PayTask(Activity activity) {
		this.activity = activity;
	}

	/** Blocking, like the real call; the stand-in answers at once, unpaid. */
	public String pay(String orderInfo, boolean showLoading) {
		Log.i("PayTask", "pay " + orderInfo + " from " + activity.getClass().getSimpleName());
		return "resultStatus={4000};result={};memo={支付未完成}";
	}
}
