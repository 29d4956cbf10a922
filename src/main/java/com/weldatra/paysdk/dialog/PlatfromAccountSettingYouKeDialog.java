/*
 * Shows a non-cancelable dialog with a close image and a button. The close image only dismisses
 * the dialog. The button calls toUpDateAccount on the callback supplied through
 * setYouKeTiShiCallBack and then dismisses the dialog, so the callback has to be set before the
 * button is tapped. The layout and both views are looked up by name through context.
 */
package com.weldatra.paysdk.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.weldatra.paysdk.activity.MCPersonalInfoActivity;
import com.weldatra.paysdk.utils.MCHInflaterUtils;

/**
 * 账号升级提示界面
 */
@SuppressLint("ValidFragment")
public class PlatfromAccountSettingYouKeDialog extends DialogFragment {

	/**
	 * Set only by the constructors that take a context. The no-argument constructor, which the
	 * system uses to re-create the dialog, leaves it null.
	 */
	private Context context;
	private Button rg;
	private ImageView close;
	private View.OnClickListener closeOnclick, rgOnclick;
	private MCPersonalInfoActivity.YouKeTiShiCallBack youKeTiShiCallBack;

	public PlatfromAccountSettingYouKeDialog() {
	}

	public PlatfromAccountSettingYouKeDialog(Context con) {
		this.context = con;

	}

	public PlatfromAccountSettingYouKeDialog(Context con, Activity activity,
											 int customViewId) {
		this.context = con;

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Re-created by the system without what its caller set on it: it closes.
		if (context == null) {
			dismissAllowingStateLoss();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// The title feature is requested before the null check, because a window feature must be
		// requested before any content is added.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (context == null) {
			return null;
		}
		View view = inflater.inflate(
				MCHInflaterUtils.getLayout(context,
						"dialog_mch_account_setting_youke_ts"), container,
				false);
		initView(view);
		// This keeps the back key and outside touches from closing the dialog, which leaves the
		// two views as the only ways out.
		setCancelable(false);
		return view;
	}

	private void initView(View view) {

		close = (ImageView) view.findViewById(MCHInflaterUtils.getControl(context,
				"qw_ykts_account_setting_close"));
		rg = (Button) view.findViewById(MCHInflaterUtils.getControl(context,
				"qw_ykts_account_setting_rg"));
		// initListener must run before setListener; otherwise both views would receive null
		// listeners.
		initListener();
		setListener();
	}

	private void setListener() {

		close.setOnClickListener(closeOnclick);
		rg.setOnClickListener(rgOnclick);

	}

	private void initListener() {
		closeOnclick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		};

		rgOnclick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The callback runs before the dialog closes.
				youKeTiShiCallBack.toUpDateAccount();
				dismiss();
			}
		};

	}

	private void initData() {

		setCancelable(false);
	}

	public void setYouKeTiShiCallBack(
			MCPersonalInfoActivity.YouKeTiShiCallBack youKeTiShiCallBack) {
		this.youKeTiShiCallBack = youKeTiShiCallBack;
	}
}
