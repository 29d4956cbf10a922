/*
 * Shows a non-cancelable dialog whose only button dismisses it. The style, layout and button id
 * are resolved by name through con. onStart sizes the window to a share of the screen width and
 * centres it.
 */
package com.weldatra.paysdk.dialog;

import android.app.DialogFragment;
import android.content.Context;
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

public class ToZsDialogNo extends DialogFragment {

	Button back;
	private Context con;
	String zsurl;

	public ToZsDialogNo() {
	}

	public ToZsDialogNo(Context con) {
		this.con = con;

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A dialog the system re-created through the no-argument constructor takes con from the host
		// activity.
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
		// If con is still null, nothing is inflated and null is returned.
		if (con == null) {
		} else {
			view = inflater.inflate(DialogUtil.getIdByName(con, "layout", "dialog_zs_a"), container, false);


			back = (Button) view.findViewById(DialogUtil.getIdByName(con, "id", "back_zs_a"));
			// Since cancel is off, this button is the only way to close the dialog.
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
		// This runs after the attributes change, so the dialog shows at this size.
		super.onStart();

	}


}
