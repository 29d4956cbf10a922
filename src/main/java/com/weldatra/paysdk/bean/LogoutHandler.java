/*
 * Shows a confirmation dialog before quitting. Only the positive button reaches the OutObserver,
 * so cancelling just closes the dialog and nothing else changes.
 */
package com.weldatra.paysdk.bean;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.weldatra.paysdk.OutObserver;
import com.weldatra.paysdk.server.MCHLunXunService;

/**
 * 退出游戏确认框
 */
public class LogoutHandler {

	private Context context;
	private OutObserver out;

	/**
	 * context must be able to host a window, normally an Activity, because AlertDialog.Builder
	 * uses it to show the dialog.
	 */
	public LogoutHandler(Context context, OutObserver out) {
		this.context = context;
		this.out = out;
	}

	public void start() {
		new AlertDialog.Builder(context)
				.setTitle("退出游戏")
				.setMessage("确定退出游戏吗？")
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// 停止轮询闹钟，再交给游戏退出
						MCHLunXunService.quitLoopService(context);
						out.logout(context);
					}
				})
				.show();
	}
}
