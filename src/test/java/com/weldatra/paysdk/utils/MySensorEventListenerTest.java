/*
 * Registers the SDK's shake listener on a shadow accelerometer and checks that a weak event leaves
 * floatingIsClose unchanged while a strong one flips it.
 */
package com.weldatra.paysdk.utils;

import static com.weldatra.paysdk.SdkTestSupport.app;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.weldatra.paysdk.MCApiFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class MySensorEventListenerTest {

	@Test
	public void aStrongShakeTogglesTheBallAndAWeakOneDoesNot() {
		SensorManager sensors = (SensorManager) app().getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		// Adds an accelerometer to the shadow sensor manager so register has a sensor to listen
		// to.
		shadowOf(sensors).addSensor(accelerometer);
		MCApiFactory api = MCApiFactory.getMCApi();
		api.register(app());
		// The flag lives on the shared MCApiFactory instance, so its starting value is kept and
		// restored at the end.
		boolean closed = api.floatingIsClose;
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(accelerometer).setValues(new float[] {3f, 2f, 9.8f}).build());
		assertEquals(closed, api.floatingIsClose);
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(accelerometer).setValues(new float[] {25f, 6f, 9.8f}).build());
		assertEquals(!closed, api.floatingIsClose);
		// Unregistering and restoring the flag keep the shared instance as it was for other tests.
		api.unregister(app());
		api.floatingIsClose = closed;
	}
}
