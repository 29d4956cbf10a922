/*
 * Shows a dialog asking the user to enable the floating-window permission. Confirming hands the
 * stored context to the observer's openMiuiPermission, and cancelling just closes the dialog.
 */
package com.weldatra.paysdk.miui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.weldatra.paysdk.UserObserver;

/**
 * 提示开启悬浮窗权限
 */
public class XmDgModel {

	private Context context;
	private UserObserver observer;

	public XmDgModel(Context context, UserObserver observer) {
		this.context = context;
		this.observer = observer;
	}

	public void showxiaomidg() {
		// The context must be one that can host a dialog, such as an Activity.
		new AlertDialog.Builder(context)
				.setTitle("提示")
				.setMessage("请开启悬浮窗权限，以便正常显示悬浮球")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						observer.openMiuiPermission(context);
					}
				})
				.setNegativeButton("取消", null)
				.show();
	}
}
