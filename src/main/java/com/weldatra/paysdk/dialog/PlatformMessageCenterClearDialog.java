/*
 * Shows a prompt asking whether to clear the message list. Its layout and view ids are looked up
 * by name through DialogUtil, using the context passed to the constructor. onCreateView inflates
 * the layout and initView wires the buttons, so the MessageClearCallBack from
 * setMessageClearCallBack must be set before the dialog is shown. The prompt text is kept in
 * contentString and can be replaced through setContent either before or after the view exists.
 */
package com.weldatra.paysdk.dialog;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldatra.paysdk.activity.MCMessageCenterActivity;

/**
 * @description 代码描述：消息中心清空dialog
 */
@SuppressLint("ValidFragment")
public class PlatformMessageCenterClearDialog extends DialogFragment {

	private Context context;
	private Button cancel;
	private Button queDin;
	/**
	 * Receives every button press; none of the listeners here dismisses the dialog, so closing it
	 * after a choice is up to this callback.
	 */
	private MCMessageCenterActivity.MessageClearCallBack messageClearCallBack;
	private ImageView close;

	private TextView content;
	private String contentString = "确定要清空消息列表(不可恢复)吗?";

	public PlatformMessageCenterClearDialog(Context context) {
		this.context = context;
	}

	public PlatformMessageCenterClearDialog() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Re-created by the system without what its caller set on it: it closes.
		if (context == null) {
			dismissAllowingStateLoss();
		}
	}

	private void initView(View view){
		cancel = (Button) view
				.findViewById(DialogUtil.getIdByName(context, "id",
						"qw_message_clear_cancel"));
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				messageClearCallBack.cancel();
			}
		});

		queDin = (Button) view
				.findViewById(DialogUtil.getIdByName(context, "id",
						"qw_message_clear_qd"));
		queDin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				messageClearCallBack.clear();
			}
		});

		close = (ImageView) view
				.findViewById(DialogUtil.getIdByName(context, "id",
						"qw_message_clear_tishi_close"));
		// The close icon reports cancel() exactly like the cancel button, so the callback cannot
		// tell the two apart.
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				messageClearCallBack.cancel();
			}
		});

		content = (TextView) view
				.findViewById(DialogUtil.getIdByName(context, "id",
						"qw_message_clear_content"));
		content.setText(contentString);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Without a context no layout can be resolved, so no view is built for the instance that
		// onCreate is already dismissing.
		if (context == null) {
			return null;
		}
		View view = inflater.inflate(DialogUtil.getIdByName(context, "layout",
				"dialog_mch_message_clear_tishi"), container, false);
		initView(view);

		return view;
	}

	/**
	 * Before onCreateView the text is only stored and initView applies it later; once the view
	 * exists the shown TextView is updated at once.
	 */
	public void setContent(String content){
		contentString = content;

		if(this.content != null){
			this.content.setText(contentString);
		}
	}

	public void setMessageClearCallBack(MCMessageCenterActivity.MessageClearCallBack messageClearCallBack) {
		this.messageClearCallBack = messageClearCallBack;
	}
}
