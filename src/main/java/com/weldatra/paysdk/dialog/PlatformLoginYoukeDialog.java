/*
 * Shows a guest-login hint with a message, one button that leads to registration, one that leads
 * to login, and a checkbox that stores a preference. A Builder collects the key listener and both
 * click listeners, and its show() creates the fragment with the context and message and adds it to
 * the FragmentManager. Each button closes the dialog before it runs its listener.
 * setCancelable(false) stops back presses and outside touches from cancelling it, and the given
 * key listener is attached unchanged.
 */
package com.weldatra.paysdk.dialog;

import android.app.Dialog;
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

import com.weldatra.paysdk.utils.MCLog;
import com.weldatra.paysdk.utils.PreSharedManager;

public class PlatformLoginYoukeDialog extends DialogFragment {

	private static final String TAG = "PlatformLoginYoukeDialog";

	/**
	 * Message text; it is shown with "" prepended, so null displays as "null".
	 */
	protected String content;

	protected DialogInterface.OnKeyListener mDialogKeyListener;

	/**
	 * Run after the register button dismisses the dialog.
	 */
	private View.OnClickListener mRegisterClick;
	/**
	 * Run after the login button dismisses the dialog; the Builder fills it from setMmGoClick.
	 */
	private View.OnClickListener mLogin;
	private Context con;

	public PlatformLoginYoukeDialog() {
		
	}

	/**
	 * Only this constructor sets con and content. con resolves the style, layout and ids by name
	 * and is the context for the stored preference.
	 */
	public PlatformLoginYoukeDialog(Context con, String content) {
		this.con = con;
		this.content = content;
	}
	
	Button btnRegister;
	Button tologin;
	LinearLayout yaoqingren;
	EditText inviter;

	Button denglu;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_FRAME, DialogUtil.getIdByName(con, "style", "MCCustomDialog"));
		// Re-created by the system without what its caller set on it: it closes.
		if (con == null) {
			dismissAllowingStateLoss();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Must come before the fragment puts the view returned here into the dialog.
		this.getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCancelable(false);

		// Null when the system recreated the fragment through the no-argument constructor; onCreate
		// has then closed it.
		if (null == con) {
			return null;
		}
		View view = inflater.inflate(DialogUtil.getIdByName(con, "layout", "dialog_mch_platform_youkelogin_hint"), container, false);
		Button registerButton = (Button) view.findViewById(DialogUtil.getIdByName(con, "id", "mch_hint_to_register"));
		registerButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// dismissAllowingStateLoss does not throw if the activity state has already been
				// saved.
				dismissAllowingStateLoss();
				mRegisterClick.onClick(v);
			}
		});
		
		Button loginButton = (Button) view.findViewById(DialogUtil.getIdByName(con, "id", "mch_hint_to_login"));
		loginButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismissAllowingStateLoss();
				mLogin.onClick(v);
			}
		});
		
		TextView tv = (TextView) view.findViewById(DialogUtil.getIdByName(con, "id", "mch_hint_tv"));
		tv.setText("" + content);
		
		CheckBox cb = (CheckBox) view.findViewById(DialogUtil.getIdByName(con, "id", "mch_hint_check"));
		// Checking stores "no" under "logintip" and unchecking stores an empty string, on every
		// change of the box.
		cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					PreSharedManager.setString("logintip", "no", con);
				}else{
					PreSharedManager.setString("logintip", "", con);
				}

			}
		});
		// Back handling is left entirely to this listener. When it is null, back does nothing,
		// because cancelling is disabled.
		this.getDialog().setOnKeyListener(mDialogKeyListener);

		return view;
	}

	@Override
	public void onStart() {
		Dialog dialog = this.getDialog();
		Window window = dialog.getWindow();
		WindowManager wm = window.getWindowManager();
		Display display = wm.getDefaultDisplay();
		Point point = new Point();
		display.getSize(point);
		// Same sizing rule as the width below: landscape 2400x1080 gives 1200 pixels wide,
		// portrait 1080x2400 gives 864.
		float scale = point.x >= point.y ? 0.5f : 0.8f;
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = (int) (point.x * scale);
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setGravity(Gravity.CENTER);

		super.onStart();
	}

	public void setmDialogKeyListener(
			DialogInterface.OnKeyListener mDialogKeyListener) {
		this.mDialogKeyListener = mDialogKeyListener;
	}

	/**
	 * Holds the listeners until show(); mmGoClick becomes the login button's listener and
	 * mmRegisterClick the register button's.
	 */
	public static class Builder {

		private DialogInterface.OnKeyListener mmDialogKeyListener;
		private View.OnClickListener mmRegisterClick;
		private View.OnClickListener mmGoClick;

		private Bundle mmBundle;

		{
			mmBundle = new Bundle();
		}

		private PlatformLoginYoukeDialog create(Context con, String content) {
			PlatformLoginYoukeDialog loginDialog = new PlatformLoginYoukeDialog(con, content);
			loginDialog.setArguments(mmBundle);
			loginDialog.setmDialogKeyListener(mmDialogKeyListener);
			loginDialog.setmLogin(mmGoClick);
			loginDialog.setmRegisterClick(mmRegisterClick);
			return loginDialog;
		}


		public Builder setMmDialogKeyListener(
				DialogInterface.OnKeyListener mmDialogKeyListener) {
			this.mmDialogKeyListener = mmDialogKeyListener;
			return this;
		}

		public Builder setMmGoClick(
				View.OnClickListener mmGoClick) {
			this.mmGoClick = mmGoClick;
			return this;
		}
		
		
		public Builder setMmRegisterClick(
				View.OnClickListener mmRegisterClick) {
			this.mmRegisterClick = mmRegisterClick;
			return this;
		}
		
		/**
		 * 创建并显示对话框。
		 * 
		 * @param manager
		 *            fragmentmanager
		 */
		public PlatformLoginYoukeDialog show(Context context, String content, FragmentManager manager) {
			// Logs an error and returns null when manager is null; otherwise the fragment is shown
			// under the tag "PlatformLoginYoukeDialog".
			PlatformLoginYoukeDialog platformLoginDialog = null;
			if (null == manager) {
				MCLog.e(TAG, "show error : fragment manager is null.");
			} else {
				platformLoginDialog = create(context, content);
				MCLog.d(TAG, "show SelectPTBTypeDialog.");
				platformLoginDialog.show(manager, TAG);
			}

			return platformLoginDialog;
		}
	}

	public void setmLogin(View.OnClickListener mLogin) {
		this.mLogin = mLogin;
	}

	public void setmRegisterClick(View.OnClickListener mRegisterClick) {
		this.mRegisterClick = mRegisterClick;
	}
}
