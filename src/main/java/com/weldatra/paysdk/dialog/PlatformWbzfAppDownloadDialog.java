/*
 * Asks whether to download an app and runs the caller's confirm listener when the user agrees. The
 * constructor's context is used to resolve the layout and view ids. onCreateView inflates the
 * layout, and initView wires the buttons and fills the text from contentString. setQueDinOnClick
 * and setContent therefore take effect only if called before the view is created.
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
import android.widget.TextView;

import com.weldatra.paysdk.utils.MCHInflaterUtils;

/**
 * @description 代码描述：应用下载提示dialog
 */
@SuppressLint("ValidFragment")
public class PlatformWbzfAppDownloadDialog extends DialogFragment {

	private Context context;

	private Button queDin;
	private Button cancel;
	/**
	 * Called first when confirm is tapped; the dialog then closes itself.
	 */
	private View.OnClickListener queDinOnClick;
	private View.OnClickListener cancelOnClick;
	private TextView content;
	private String contentString = "是否下载星游盒子？";

	public PlatformWbzfAppDownloadDialog(Context context) {
		this.context = context;
	}

	public PlatformWbzfAppDownloadDialog() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Re-created by the system without what its caller set on it: it closes.
		if (context == null) {
			dismissAllowingStateLoss();
		}
	}

	private void initData(){

	}

	private void initView(View view){
		queDin = (Button) view
				.findViewById(DialogUtil.getIdByName(context, "id", "qw_app_download_qd"));
		queDin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				queDinOnClick.onClick(v);
				dismiss();
			}
		});
		cancel = (Button) view
				.findViewById(DialogUtil.getIdByName(context, "id",
						"qw_app_download_cancel"));
		// Cancel only closes the dialog and tells the caller nothing.
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		content = (TextView) view
				.findViewById(DialogUtil.getIdByName(context, "id",
						"qw_app_download_content"));
		content.setText(contentString);
	}

	public View.OnClickListener getQueDinOnClick() {
		return queDinOnClick;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Without a context nothing can be inflated, so the instance that onCreate is dismissing
		// gets no view.
		if (context == null) {
			return null;
		}
		View view = inflater.inflate(MCHInflaterUtils.getLayout(context, "dialog_mch_wbzf_app_download_tishi"), container, false);
		initView(view);
		return view;
	}


	/**
	 * The text is only stored here and read in initView, so a change made after the view exists is
	 * not shown until the view is rebuilt.
	 */
	public void setContent(String content){
		contentString = content;
	}

	public void setQueDinOnClick(View.OnClickListener queDinOnClick) {
		this.queDinOnClick = queDinOnClick;
	}
}
