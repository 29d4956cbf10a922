/*
 * Logs in again with the account and password saved on the device, writes the fresh login back
 * through LoginHandler, and reports success or failure to a listener. Nothing else is set up
 * first.
 */
package com.weldatra.paysdk.bean;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.weldatra.paysdk.http.process.UserLoginProcess;
import com.weldatra.paysdk.utils.PreSharedManager;

/**
 * 用保存的账号静默登录
 */
public class ReLoginHelper {

	public interface ReLoginListener {
		void reLoginResult(boolean success);
	}

	private Context context;

	public ReLoginHelper(Context context) {
		this.context = context;
	}

	public void reLogin(final ReLoginListener listener) {
		// The login type sent to the server follows the saved account kind: "youke" or "putong".
		final String type = LoginHandler.isYouke(context) ? "youke" : "putong";
		final String account = PreSharedManager.getString("account", context);
		final String password = LoginHandler.savedPassword(context);
		// With either value missing, no request is made and the listener is called at once, on the
		// caller's thread.
		if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
			listener.reLoginResult(false);
			return;
		}
		UserLoginProcess process = new UserLoginProcess();
		process.setAccount(account);
		process.setPassword(password);
		process.setLoginType(type);
		// Bound to the main looper, so saveLogin and the listener run on the UI thread; what == 1
		// carries a UserInfo in obj.
		process.post(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					LoginHandler.saveLogin(context, (UserInfo) msg.obj, account, password, type);
					listener.reLoginResult(true);
				} else {
					listener.reLoginResult(false);
				}
			}
		});
	}
}
