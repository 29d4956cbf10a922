/* Stand-in for the Reyun game analytics SDK (no registry serves it): it records the events it is given in the log. */
package com.reyun.sdk;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class ReYunGame {

	private static final String TAG = "ReYunGame";

	public enum Gender {
		UNKNOWN
	}

	public static void initWithKeyAndChannelId(Context context, String appKey, String channelId) {
		Log.i(TAG, "init " + appKey + "/" + channelId);
	}

	public static void setRegisterWithAccountID(String accountId, String accountType, Gender gender, String age,
			String serverId, String roleName) {
		Log.i(TAG, "register " + accountId + "/" + accountType + "/" + gender + "/" + age + "/" + serverId + "/" + roleName);
	}

	public static void setLoginWithAccountID(String accountId, int level, String serverId, String roleName,
			Gender gender, String age) {
		Log.i(TAG, "login " + accountId + "/" + level + "/" + serverId + "/" + roleName + "/" + gender + "/" + age);
	}

	public static void setPaymentStart(String transactionId, String paymentType, String currencyType,
			float currencyAmount, float virtualCoinAmount, String iapName, int iapAmount) {
		Log.i(TAG, "paymentStart " + transactionId + "/" + paymentType + "/" + currencyType + "/" + currencyAmount
				+ "/" + virtualCoinAmount + "/" + iapName + "/" + iapAmount);
	}

	public static void setPayment(String transactionId, String paymentType, String currencyType,
			float currencyAmount, float virtualCoinAmount, String iapName, int iapAmount, int level) {
		Log.i(TAG, "payment " + transactionId + "/" + paymentType + "/" + currencyType + "/" + currencyAmount
				+ "/" + virtualCoinAmount + "/" + iapName + "/" + iapAmount + "/" + level);
	}

	public static void setEvent(String eventName, Map<String, Object> extra) {
		Log.i(TAG, "event " + eventName + " " + extra);
	}

	public static void exitSdk() {
		Log.i(TAG, "exitSdk");
	}
}
