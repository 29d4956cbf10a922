/*
 * Shows or hides the floating ball when the device is shaken. Each sensor event is checked, and a
 * strong enough one flips MCApiFactory's floatingIsClose flag. It then starts or stops floating
 * for the context given at construction, so consecutive shakes alternate between the two.
 */
package com.weldatra.paysdk.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import com.weldatra.paysdk.MCApiFactory;

/**
 * 摇一摇：隐藏或显示悬浮球
 */
public class MySensorEventListener implements SensorEventListener {

	private static final float SHAKE_THRESHOLD = 17f;
	private static final long SHAKE_INTERVAL = 2000;

	private Context context;
	private long lastShake = 0;

	public MySensorEventListener(Context context) {
		this.context = context;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float x = Math.abs(event.values[0]);
		float y = Math.abs(event.values[1]);
		float z = Math.abs(event.values[2]);
		long now = System.currentTimeMillis();
		// Any one axis above 17 in absolute value counts, and the 2000 ms gap means a burst of
		// events from one shake toggles once. lastShake starts at 0, so the first qualifying event
		// always passes.
		if ((x > SHAKE_THRESHOLD || y > SHAKE_THRESHOLD || z > SHAKE_THRESHOLD)
				&& now - lastShake > SHAKE_INTERVAL) {
			lastShake = now;
			MCApiFactory api = MCApiFactory.getMCApi();
			if (api.floatingIsClose) {
				api.floatingIsClose = false;
				api.startFloating(context);
			} else {
				api.floatingIsClose = true;
				api.stopFloating(context);
			}
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
