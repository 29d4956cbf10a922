/*
 * Sends one LunXunRequest and, when the reply reports status "300", shows a FinishDialog with the
 * server's message. The dialog is given the stored callback.
 */
package com.weldatra.paysdk.bean;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.weldatra.paysdk.callback.CheckCurrentStatusCallback;
import com.weldatra.paysdk.dialog.FinishDialog;
import com.weldatra.paysdk.entity.LunXunInfo;
import com.weldatra.paysdk.http.process.LunXunRequest;

/**
 * 检查当前状态：服务器返回 300（维护/下线）时弹出 FinishDialog
 */
public class StatusChecker {

	private Context context;
	private CheckCurrentStatusCallback callback;

	public StatusChecker(Context context, CheckCurrentStatusCallback callback) {
		this.context = context;
		this.callback = callback;
	}

	public void start() {
		LunXunRequest request = new LunXunRequest();
		request.setContext(context);
		request.post(mHandler);
	}

	/**
	 * Runs on the main looper, so the dialog is built on the UI thread; any other what value or
	 * status code is ignored.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 153) {
				LunXunInfo info = (LunXunInfo) msg.obj;
				if ("300".equals(info.getStatusCode())) {
					FinishDialog dialog = new FinishDialog(context, info.getMessage());
					dialog.setCheckCurrentStatusCallback(callback);
					dialog.show();
				}
			}
		}
	};
}
