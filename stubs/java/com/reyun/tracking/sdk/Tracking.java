/* Stand-in for the Reyun tracking SDK (no registry serves it): it records the events it is given in the log. */
package com.reyun.tracking.sdk;

import android.util.Log;

public class Tracking {

	private static final String TAG = "Tracking";

	public static void exitSdk() {
		Log.i(TAG, "exitSdk");
	}

	public static void setPaymentStart(String transactionId, String paymentType, String currency, float amount) {
		Log.i(TAG, "setPaymentStart " + transactionId + "/" + paymentType + "/" + currency + "/" + amount);
	}
}
