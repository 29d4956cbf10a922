/* Stand-in for the SwiftPass payment SDK (no registry serves it). It pays nothing: the request is only logged. */
package com.switfpass.pay.activity;

import android.app.Activity;
import android.util.Log;

import com.switfpass.pay.bean.RequestMsg;

public class PayPlugin {

	public static void unifiedAppPay(Activity activity, RequestMsg msg) {
		Log.i("PayPlugin", "unifiedAppPay " + msg + ": not paid (stand-in)");
	}
}
