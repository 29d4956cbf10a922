/*
 * Shows a non-cancelable dialog with two buttons. One dismisses the dialog and opens
 * ZhushouWebActivity, passing the URL from SdkConfig's getZhushouUrl as the "html" extra. The
 * other button only dismisses the dialog. The style, layout and button ids are resolved by name
 * through con, and onStart sizes the window to a share of the screen width.
 */
package com.weldatra.paysdk.dialog;

import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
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

import com.weldatra.paysdk.activity.ZhushouWebActivity;
import com.weldatra.paysdk.config.SdkConfig;

public class ToZsDialog extends DialogFragment {

	Button tozs,back;
	private Context con;

	String zsurl;

	public ToZsDialog() {
	}

	public ToZsDialog(Context con) {
		this.con = con;

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The style is resolved by name through con, which a dialog the system re-created through
		// the no-argument constructor takes from the host activity.
		if (con == null) {
			con = getActivity();
		}
		setStyle(STYLE_NO_FRAME, DialogUtil.getIdByName(con, "style", "MCCustomDialog"));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = null;
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCancelable(false);
		// If con is still null, no view is inflated and null is returned.
		if (con == null) {
		} else {
			view = inflater.inflate(DialogUtil.getIdByName(con, "layout", "dialog_zs_1"), container, false);
			tozs = (Button) view.findViewById(DialogUtil.getIdByName(con, "id", "bt_zs1"));
			tozs.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The dialog closes first; the web activity is then started from con.
					dismissAllowingStateLoss();

					Intent intent = new Intent(con, ZhushouWebActivity.class);

					intent.putExtra("html", SdkConfig.getInstance().getZhushouUrl());
					con.startActivity(intent);
				}
			});

			back = (Button) view.findViewById(DialogUtil.getIdByName(con, "id", "back_zs1"));
			back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismissAllowingStateLoss();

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

		// 根据横竖屏按比例设置width
		float persent;
		// A square or wider screen counts as landscape and gets 40% of the width, and a taller one
		// gets 70%. For example, 1920x1080 gives 768 pixels and 1080x1920 gives 756.
		if (outSize.x >= outSize.y) {
			 persent = 0.4f;
		} else {

			persent = 0.7f;
		}

		window.getAttributes().width = (int) (outSize.x * persent);
		window.getAttributes().height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setGravity(Gravity.CENTER);
		// The attributes are changed before super.onStart shows the dialog, so it appears at this
		// size.
		super.onStart();

	}


}
