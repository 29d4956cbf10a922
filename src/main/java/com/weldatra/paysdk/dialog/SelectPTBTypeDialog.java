/*
 * Confirm dialog for paying from the balance. The Builder copies the title, balance, amount due,
 * rebate and callback into a new fragment and shows it. Confirm calls the callback and then closes
 * the dialog, and cancel only closes it.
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
import android.widget.Button;
import android.widget.TextView;

import com.weldatra.paysdk.callback.SelectPTBTypeCallback;

/**
 * 玩贝支付确认框
 */
public class SelectPTBTypeDialog extends DialogFragment {

	private static final String TAG = "SelectPTBTypeDialog";

	/**
	 * Set by Builder.show just before the fragment is shown; these fields are not put in the
	 * arguments Bundle.
	 */
	private String title = "";
	private String ptb = "";
	private String payPTB = "";
	private String fanli = "";
	private SelectPTBTypeCallback callback;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		Context context = getActivity();
		View view = inflater.inflate(DialogUtil.getIdByName(context, "layout", "dialog_mch_select_ptb"), container, false);
		((TextView) view.findViewById(DialogUtil.getIdByName(context, "id", "qw_select_ptb_title"))).setText(title);
		((TextView) view.findViewById(DialogUtil.getIdByName(context, "id", "qw_select_ptb_balance"))).setText(ptb);
		((TextView) view.findViewById(DialogUtil.getIdByName(context, "id", "qw_select_ptb_pay"))).setText("应付:" + payPTB);
		((TextView) view.findViewById(DialogUtil.getIdByName(context, "id", "qw_select_ptb_fanli"))).setText("返利:" + fanli);
		Button ok = (Button) view.findViewById(DialogUtil.getIdByName(context, "id", "qw_select_ptb_ok"));
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The callback is called without a null check, so
				// Builder.setmmSelectPTBTypeCallback must be set before the user can press
				// confirm. isGameType is always false from this dialog, and the callback runs
				// before dismiss.
				callback.selectPTBPayType(v, false);
				dismiss();
			}
		});
		Button cancel = (Button) view.findViewById(DialogUtil.getIdByName(context, "id", "qw_select_ptb_cancel"));
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel closes the dialog without calling the callback, so the caller hears
				// nothing back.
				dismiss();
			}
		});
		return view;
	}

	public static class Builder {

		private String title = "";
		private String ptb = "";
		private String payPTB = "";
		private String fanli = "";
		private SelectPTBTypeCallback callback;

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setPTB(String ptb) {
			this.ptb = ptb;
			return this;
		}

		public Builder setPayPTB(String payPTB) {
			this.payPTB = payPTB;
			return this;
		}

		public Builder setFanli(String fanli) {
			this.fanli = fanli;
			return this;
		}

		public Builder setmmSelectPTBTypeCallback(SelectPTBTypeCallback callback) {
			this.callback = callback;
			return this;
		}

		/**
		 * Each show() makes a new fragment, so a Builder can be reused; unset text values show as
		 * "", or just the label.
		 */
		public SelectPTBTypeDialog show(Context context, FragmentManager fm) {
			SelectPTBTypeDialog dialog = new SelectPTBTypeDialog();
			dialog.title = title;
			dialog.ptb = ptb;
			dialog.payPTB = payPTB;
			dialog.fanli = fanli;
			dialog.callback = callback;
			dialog.show(fm, TAG);
			return dialog;
		}
	}
}
