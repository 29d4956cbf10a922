/*
 * Fragment-based "please wait" dialog. The Builder puts the message into the arguments, shows the
 * dialog and runs the pending transaction at once. The request's reply later closes it through
 * dismiss(), which copes with a dialog that was never added or is already gone.
 */
package com.weldatra.paysdk.dialog;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

/**
 * 请求进行中的"请稍候"提示框，由请求的回复关闭
 */
public class MCTipDialog extends DialogFragment {

	/**
	 * Also the fragment tag passed to show(), so a FragmentManager can find an open dialog by this
	 * name.
	 */
	private static final String TAG = "MCTipDialog";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Must come before the view is attached, or the window keeps its title bar.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		Context context = getActivity();
		View view = inflater.inflate(DialogUtil.getIdByName(context, "layout", "dialog_mch_tip"), container, false);
		TextView message = (TextView) view.findViewById(DialogUtil.getIdByName(context, "id", "qw_tip_message"));
		// Read from the arguments rather than a field, so the text survives if the system
		// recreates the fragment.
		message.setText(getArguments().getString("message"));
		return view;
	}

	/**
	 * 回复可能在界面保存状态之后或关闭之后才到
	 */
	@Override
	public void dismiss() {
		// Once removed, a second dismiss does nothing. dismissAllowingStateLoss avoids the
		// IllegalStateException that a normal dismiss throws after onSaveInstanceState.
		if (isAdded()) {
			dismissAllowingStateLoss();
		}
	}

	public static class Builder {

		private String message = "";
		/**
		 * By default, back or an outside touch can close the dialog before the reply arrives.
		 */
		private boolean cancelable = true;

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setCancelable(boolean cancelable) {
			this.cancelable = cancelable;
			return this;
		}

		public MCTipDialog show(Context context, FragmentManager fm) {
			MCTipDialog dialog = new MCTipDialog();
			Bundle args = new Bundle();
			args.putString("message", message);
			dialog.setArguments(args);
			dialog.setCancelable(cancelable);
			dialog.show(fm, TAG);
			// 立即添加，使紧接着到来的回复能关闭它
			fm.executePendingTransactions();
			return dialog;
		}
	}
}
