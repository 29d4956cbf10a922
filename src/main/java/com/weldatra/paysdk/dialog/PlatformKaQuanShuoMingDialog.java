/*
 * Shows a dialog that cannot be cancelled and explains the coupon terms, with the game name from
 * SdkConfig inserted into the rule text. onCreateView falls back to the host activity when no
 * context was given, removes the title bar, inflates the layout by name and passes it to initView.
 * initView fills in the text and wires the close icon to dismiss.
 */
package com.weldatra.paysdk.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldatra.paysdk.activity.MCPersonalInfoActivity;
import com.weldatra.paysdk.config.SdkConfig;
import com.weldatra.paysdk.utils.MCHInflaterUtils;

/**
 * 卡券的说明
 */
@SuppressLint("ValidFragment")
public class PlatformKaQuanShuoMingDialog extends DialogFragment {

	private Context context;
	/** 游客提示点击回调 */
	private MCPersonalInfoActivity.YouKeTiShiCallBack youKeTiShiCallBack;

	private TextView shuoMingContent;

	private ImageView close;

	private View.OnClickListener closeOnclick;

	/**
	 * The layout and control ids are resolved by name through this context. The no-argument
	 * constructor leaves it null, and onCreateView then takes the host activity.
	 */
	public PlatformKaQuanShuoMingDialog(Context context) {
		this.context = context;
	}

	public PlatformKaQuanShuoMingDialog() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (context == null) {
			context = getActivity();
		}
		// Must run before the fragment installs the returned view as the dialog's content.
		this.getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = inflater.inflate(MCHInflaterUtils.getLayout(context,
				"dialog_mch_kaquan_shuoming"), container, false);

		initView(view);
		setCancelable(false);
		return view;
	}

	private void initData() {
		setCancelable(false);
	}

	private void initView(View view) {
		close = (ImageView) view.findViewById(MCHInflaterUtils.getControl(
				context, "qw_kaquan_shuoming_close"));
		shuoMingContent = (TextView) view.findViewById(MCHInflaterUtils
				.getControl(context, "qw_kaquan_shuoming"));
		// The game name is joined in as it is, so a null value would appear as the text "null".
		String txt = "1.本券仅限使用期限前单次使用有效，不可叠加使用，使用后作废。\n2.适用范围："
				+ SdkConfig.getInstance().getGameName()
				+ "游戏/全平台。\n3.最终解释权归示例平台所有。";
		shuoMingContent.setText(txt);
		// initListener must run before setListener; otherwise a null listener would be attached
		// and the close icon would do nothing.
		initListener();
		setListener();
	}

	private void initListener() {
		closeOnclick = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
					dismiss();
			
			}
		};
	}

	private void setListener() {
		close.setOnClickListener(closeOnclick);
	}

	public void setYouKeTiShiCallBack(MCPersonalInfoActivity.YouKeTiShiCallBack youKeTiShiCallBack) {
		this.youKeTiShiCallBack = youKeTiShiCallBack;
	}

}
