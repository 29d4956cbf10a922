/*
 * Keeps a small floating ball above other apps for as long as the service lives. onCreate adds an
 * image view to the window manager as an overlay, and a tap opens the personal center in a new
 * task. onDestroy removes the view only if adding it worked. Without overlay permission, addView
 * fails, the error is logged and the service keeps running with no ball.
 */
package com.weldatra.paysdk.server;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.weldatra.paysdk.activity.MCPersonalCenterActivity;
import com.weldatra.paysdk.utils.MCHInflaterUtils;
import com.weldatra.paysdk.utils.MCLog;

/**
 * 悬浮球：点击打开个人中心
 */
public class MCHFloatService extends Service {

	private static final String TAG = "MCHFloatService";
	private WindowManager windowManager;
	private ImageView floatView;
	/**
	 * Records whether addView succeeded, so onDestroy never removes a view that was never added.
	 */
	private boolean isAdded = false;

	@Override
	public IBinder onBind(Intent intent) {
		// The service can only be started; returning null means it cannot be bound.
		return null;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate() {
		super.onCreate();
		windowManager = (WindowManager) getApplicationContext().getSystemService(WINDOW_SERVICE);
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		// Android 8.0 and later refuse TYPE_PHONE for apps, so the overlay type is chosen there.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
		} else {
			params.type = WindowManager.LayoutParams.TYPE_PHONE;
		}
		params.format = PixelFormat.RGBA_8888;
		// The view is not focusable, so key input keeps going to the app underneath.
		params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		params.gravity = Gravity.LEFT | Gravity.TOP;
		params.x = 0;
		// The ball starts at the left edge, 200 pixels from the top.
		params.y = 200;
		params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;

		floatView = new ImageView(this);
		floatView.setImageResource(MCHInflaterUtils.getDrawable(this, "mch_float_ball"));
		floatView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MCHFloatService.this, MCPersonalCenterActivity.class);
				// This flag is needed because the activity is started from a service, not from an
				// activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		});
		try {
			windowManager.addView(floatView, params);
			isAdded = true;
		} catch (Exception e) {
			// 没有悬浮窗权限
			MCLog.e(TAG, "fun#onCreate addView failed: " + e);
		}
	}

	@Override
	public void onDestroy() {
		if (isAdded) {
			windowManager.removeView(floatView);
			isAdded = false;
		}
		super.onDestroy();
	}
}
