/*
 * Shows a guest a centered, non-cancelable prompt with a caller-supplied message, two buttons and
 * a checkbox. The Builder gathers the two click listeners, and create builds the fragment through
 * the context constructor and hands the listeners over. show then displays it under TAG. Each
 * button first dismisses the dialog and then forwards the click to its listener, so both listeners
 * must be set before a button is tapped. The checkbox writes the "paytip" preference, and onStart
 * sizes the window to a share of the screen width.
 */
package com.weldatra.paysdk.dialog;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldatra.paysdk.config.SdkConfig;
import com.weldatra.paysdk.utils.MCLog;
import com.weldatra.paysdk.utils.PreSharedManager;

/**
 * 游客提示充值的dialog
 */
public class PlatformZhifuYoukeDialog extends DialogFragment {

	private static final String TAG = "PlatformZhifuYoukeDialog";

	Button tologin, btnRegister;
	private Context con;
	protected String content;
	protected DialogInterface.OnKeyListener mDialogKeyListener;
	private View.OnClickListener mLogin, mRegisterClick;
	EditText inviter;
	Button denglu;
	LinearLayout yaoqingren;

	public PlatformZhifuYoukeDialog() {
	}

	public PlatformZhifuYoukeDialog(Context con, String content) {
		this.con = con;
		this.content = content;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_FRAME, DialogUtil.getIdByName(con, "style", "qw_activity_style"));
		// Re-created by the system without what its caller set on it: it closes.
		if (con == null) {
			dismissAllowingStateLoss();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = null;
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		// With cancel turned off, the back key and outside touches leave the dialog open, so only
		// the two buttons close it.
		setCancelable(false);
		// Without a context nothing is inflated and null is returned; onCreate has already closed
		// such a dialog.
		if (con == null) {
		} else {
			view = inflater.inflate(DialogUtil.getIdByName(con, "layout", "dialog_mch_platform_youkelogin_hint"), container, false);
			Button btnRegister = (Button) view.findViewById(DialogUtil.getIdByName(con, "id", "mch_hint_to_register"));
			btnRegister.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Dismissing with state loss allowed still closes the dialog after the host
					// has saved its state; the registered listener runs afterwards.
					dismissAllowingStateLoss();
					mRegisterClick.onClick(v);
				}
			});

			Button login = (Button) view.findViewById(DialogUtil.getIdByName(con, "id", "mch_hint_to_login"));
			// Guest pay mode "1" labels the button 取消充值 (cancel recharge), and any other mode
			// labels it 继续充值 (continue recharge); either way the click goes to the same mLogin
			// listener.
			if (SdkConfig.getInstance().getGuestPayMode().equals("1")){
				login.setText("取消充值");
			}else {
				login.setText("继续充值");
			}
			login.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dismissAllowingStateLoss();
					mLogin.onClick(v);
				}
			});
			TextView tvDesc = (TextView) view.findViewById(DialogUtil.getIdByName(con, "id", "mch_hint_tv"));
			// Appending an empty string turns a null message into the text "null" instead of
			// passing null to setText.
			tvDesc.setText(content + "");
			CheckBox cb = (CheckBox) view.findViewById(DialogUtil.getIdByName(con, "id", "mch_hint_check"));
			cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// Checking stores "no" under "paytip"; unchecking writes an empty string back,
					// so the key follows the box's current state.
					if (isChecked)
						PreSharedManager.setString("paytip","no",con);
					else
						PreSharedManager.setString("paytip","",con);
				}
			});
		}
		return view;
	}


	@Override
	public void onStart() {
		Window window = getDialog().getWindow();
		WindowManager windowManager = window.getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		Point outSize = new Point();
		display.getSize(outSize);

		float persent;
		// A square or wider screen counts as landscape and gets half the width, and a taller one
		// gets 80%. For example, 1920x1080 gives 960 pixels and 1080x1920 gives 864; the height
		// wraps the content.
		if (outSize.x >= outSize.y) {
			// 横屏 宽50% 高wrap_content
			persent = 0.5f;

		} else {
			// 竖屏 宽80% 高wrap_content
			persent = 0.8f;
		}

		window.getAttributes().width = (int) (outSize.x * persent);
		window.getAttributes().height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setGravity(Gravity.CENTER);
		// The attributes are changed before super.onStart shows the dialog, so the window appears
		// at this size.
		super.onStart();

	}

	public void setmDialogKeyListener(DialogInterface.OnKeyListener mmDialogKeyListener) {
		this.mDialogKeyListener = mmDialogKeyListener;
	}

	public void setmLogin(View.OnClickListener mmLogin) {
		this.mLogin = mmLogin;
	}

	public void setmRegisterClick(View.OnClickListener mmRegisterClick) {
		this.mRegisterClick = mmRegisterClick;
	}

	/**
	 * The argument bundle stays empty, so con, the message and the listeners live only in fields;
	 * a fragment the system re-creates has none of them, which is why onCreate closes it.
	 */
	public static class Builder {

		private Bundle mmBundle = new Bundle();
		private DialogInterface.OnKeyListener mmDialogKeyListener;
		private View.OnClickListener mmLogin, mmRegisterClick;

		private PlatformZhifuYoukeDialog create(Context con, String message) {

			PlatformZhifuYoukeDialog fragment = new PlatformZhifuYoukeDialog(con, message);
			fragment.setArguments(mmBundle);
			fragment.setmDialogKeyListener(mmDialogKeyListener);
			fragment.setmLogin(mmLogin);
			fragment.setmRegisterClick(mmRegisterClick);
			return fragment;

		}

		public Builder setMmDialogKeyListener(DialogInterface.OnKeyListener mmDialogKeyListener) {
			this.mmDialogKeyListener = mmDialogKeyListener;
			return this;
		}

		/**
		 * The listener set here becomes mLogin, the handler of the mch_hint_to_login button.
		 */
		public Builder setMmGoClick(View.OnClickListener mmLogin) {
			this.mmLogin = mmLogin;
			return this;
		}

		public Builder setMmRegisterClick(View.OnClickListener mmRegisterClick) {
			this.mmRegisterClick = mmRegisterClick;
			return this;
		}

		public PlatformZhifuYoukeDialog show(Context con, String content, FragmentManager fragmentManager) {
			// Without a fragment manager nothing is built; the error is logged and null is
			// returned.
			if (fragmentManager == null) {
				MCLog.e(TAG, "show error : fragment manager is null.");
				return null;
			}

			PlatformZhifuYoukeDialog dialog = create(con, content);
			MCLog.d(TAG, "show SelectPTBTypeDialog.");
			dialog.show(fragmentManager, TAG);
			return dialog;
		}

	}
}
