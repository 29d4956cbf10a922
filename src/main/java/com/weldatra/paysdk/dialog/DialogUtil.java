/*
 * Helpers for building dialogs from resources looked up by name. Each name is turned into an id in
 * the Context's package at run time, so the layouts and view ids must exist in the host app's
 * package under exactly these names.
 */
package com.weldatra.paysdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

public class DialogUtil {

	/**
	 * 按名字查资源 id（type: id、layout、style、drawable…），Context 为 null 时返回 0
	 */
	public static int getIdByName(Context context, String type, String name) {
		// Returning 0, the same value getIdentifier gives for an unknown name, lets callers treat
		// both cases alike.
		if (context == null) {
			return 0;
		}
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	/**
	 * 两个按钮的提示框，只创建不显示；按钮先执行各自的回调再关闭
	 */
	public static Dialog mch_alert_msg(Activity activity, String title, String message, Context context,
			String okText, String cancelText, final View.OnClickListener ok, final View.OnClickListener cancel) {
		// The Dialog is built on the Activity, but resources are looked up through the Context, so
		// both must belong to the same package.
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The title feature must be removed before setContentView, or requestWindowFeature throws.
		dialog.setContentView(getIdByName(context, "layout", "dialog_mch_alert_msg"));
		((TextView) dialog.findViewById(getIdByName(context, "id", "qw_alert_msg_title"))).setText(title);
		((TextView) dialog.findViewById(getIdByName(context, "id", "qw_alert_msg_content"))).setText(message);
		Button okButton = (Button) dialog.findViewById(getIdByName(context, "id", "qw_alert_msg_ok"));
		okButton.setText(okText);
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both listeners are called without a null check, so callers must pass non-null
				// ones; each runs before the dialog is dismissed.
				ok.onClick(v);
				dialog.dismiss();
			}
		});
		Button cancelButton = (Button) dialog.findViewById(getIdByName(context, "id", "qw_alert_msg_cancel"));
		cancelButton.setText(cancelText);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancel.onClick(v);
				dialog.dismiss();
			}
		});
		// The caller must call show(), and it owns the dialog from then on.
		return dialog;
	}
}
