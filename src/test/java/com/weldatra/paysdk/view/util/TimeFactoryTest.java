/*
 * Counts a timer down through an observer, then checks cancel and restart.
 */
package com.weldatra.paysdk.view.util;

import static org.junit.Assert.assertEquals;

import com.weldatra.paysdk.observer.CountdownObserver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class TimeFactoryTest {

	@Test
	public void countsDownEverySecondStopsOnCalcelAndStartsAgain() {
		final List<String> ticks = new ArrayList<String>();
		CountdownObserver observer = new CountdownObserver() {
			@Override
			public void updateSeconds(String seconds) {
				ticks.add(seconds);
			}
		};
		TimeFactory timer = TimeFactory.creator(1);
		timer.getTimeChange().addObserver(observer);
		timer.start();
		// The first tick, "59", comes at once on start, before any time passes.
		ShadowLooper.idleMainLooper();
		assertEquals(Arrays.asList("59"), ticks);
		// 70 seconds covers the whole count, yet only 60 ticks arrive: 59 down to 0, with none
		// after 0.
		ShadowLooper.idleMainLooper(70, TimeUnit.SECONDS);
		assertEquals(60, ticks.size());
		assertEquals("1", ticks.get(58));
		assertEquals("0", ticks.get(59));

		ticks.clear();
		// Starting again counts from 59 once more.
		timer.start();
		// Two seconds give the ticks 59, 58 and 57: the first at once, then one per second.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		timer.calcel();
		// After calcel, ten more seconds add no tick.
		ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
		assertEquals(Arrays.asList("59", "58", "57"), ticks);
		// A restart after cancel begins at 59 again.
		timer.start();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(Arrays.asList("59", "58", "57", "59", "58"), ticks);
		timer.calcel();
		timer.getTimeChange().removeObserver(observer);
	}
}
