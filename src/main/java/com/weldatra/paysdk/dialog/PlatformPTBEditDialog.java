/*
 * Lets the user type a custom top-up amount and passes the parsed value to CZInfoCallBack.czZdy.
 * onCreateView inflates the layout, then initView finds the two buttons and the input field before
 * setListener attaches the handlers. For that reason setCancelonClick and setcInfo must be called
 * before the view is created. Both dismiss paths are overridden to hide the soft keyboard first,
 * which needs numEditText and the context to be set.
 */
package com.weldatra.paysdk.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.weldatra.paysdk.activity.MCAddPtbMoneyActivity;

/**
 * @description 代码描述：自定义充值数量dialog
 */
@SuppressLint("ValidFragment")
public class PlatformPTBEditDialog extends DialogFragment {

	private Context context;
	private EditText numEditText;
	private TextView cancel;
	private TextView queDin;
	/**
	 * cancelonClick comes from the caller and is attached as given; queDinOnClick is built inside
	 * setListener.
	 */
	private View.OnClickListener cancelonClick,queDinOnClick;
	private MCAddPtbMoneyActivity.CZInfoCallBack cInfo;

	public PlatformPTBEditDialog(Context context) {
		this.context = context;
	}

	public PlatformPTBEditDialog() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Re-created by the system without what its caller set on it: it closes. This class's
		// dismiss hides the keyboard through the view, which does not exist yet.
		if (context == null) {
			super.dismissAllowingStateLoss();
		}
	}

	private void initView(View view){
		cancel = (TextView) view
				.findViewById(DialogUtil.getIdByName(context, "id",
						"qw_wbcz_edit_cancel"));
		queDin = (TextView) view
				.findViewById(DialogUtil.getIdByName(context, "id",
						"qw_wbcz_edit_quedin"));
		numEditText = (EditText) view
				.findViewById(DialogUtil.getIdByName(context, "id",
						"qw_wbcz_edit"));
		setListener();
	}
	private void setListener(){
		// If the caller never set a listener, tapping cancel does nothing, because no code in this
		// class closes the dialog on cancel.
		cancel.setOnClickListener(cancelonClick);
		queDinOnClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String inputContent = numEditText.getText().toString().trim();
				if(TextUtils.isEmpty(inputContent)){
					Toast.makeText(context,"请填写充值数量",Toast.LENGTH_SHORT).show();
				}else{
					// Empty input is caught first, so parseInt only sees non-empty digits. Zero and
					// amounts past the int range are rejected here, and every other value goes to
					// czZdy.
					int amount;
					try {
						// For example "2147483648" is one past Integer.MAX_VALUE and lands in the
						// catch, while "000" parses to 0 and is stopped by the check below.
						amount = Integer.parseInt(inputContent);
					} catch (NumberFormatException e) {
						Toast.makeText(context,"充值数量过大",Toast.LENGTH_SHORT).show();
						return;
					}
					if(amount == 0){
						Toast.makeText(context,"充值数量不能为0",Toast.LENGTH_SHORT).show();
					}else{
						cInfo.czZdy(amount);
						dismiss();
					}
				}
			}
		};
		queDin.setOnClickListener(queDinOnClick);
	}

	@Override
	public void dismiss() {
		InputMethodManager inputManager =
				(InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the keyboard tied to the input field's window before closing, so it does not stay
		// up over the activity.
		inputManager.hideSoftInputFromWindow(numEditText.getWindowToken(), 0);
		super.dismiss();
	}

	@Override
	public void dismissAllowingStateLoss() {
		InputMethodManager inputManager =
				(InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(numEditText.getWindowToken(), 0);
		super.dismissAllowingStateLoss();
	}

	public MCAddPtbMoneyActivity.CZInfoCallBack getcInfo() {
		return cInfo;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (context == null) {
			return null;
		}
		View view = inflater.inflate(DialogUtil.getIdByName(context, "layout",
				"dialog_mch_wbcz_edit"), container, false);
		initView(view);
		// Cancelling is turned off, so only the two buttons close the dialog.
		setCancelable(false);
		return view;
	}

	public void setCancelonClick(View.OnClickListener cancelonClick) {
		this.cancelonClick = cancelonClick;
	}

	public void setcInfo(MCAddPtbMoneyActivity.CZInfoCallBack cInfo) {
		this.cInfo = cInfo;
	}
}
