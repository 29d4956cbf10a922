/*
 * Checks that ActivityManager's shared instance counts an activity while it lives and stops
 * counting it once destroyed, and that a separately built manager finishes every activity except
 * the first one added, and then finishes all of them.
 */
package com.weldatra.paysdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ActivityManagerTest {

	@Test
	public void countsLiveActivitiesAndFinishesAllButTheGameOrAll() {
		ActivityManager live = ActivityManager.getInstance();
		// The shared instance may still hold activities from earlier tests, so the count is
		// checked relative to this starting value.
		int before = live.getActivityNumber();
		ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
		assertEquals(before + 1, live.getActivityNumber());
		screen.destroy();
		assertEquals(before, live.getActivityNumber());

		// A new manager, separate from the shared one, so its counts start at zero and cover only
		// the three activities added below.
		ActivityManager manager = new ActivityManager();
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		Activity pay = Robolectric.buildActivity(Activity.class).setup().get();
		Activity web = Robolectric.buildActivity(Activity.class).setup().get();
		manager.addActivity(game);
		manager.addActivity(pay);
		manager.addActivity(web);
		// The first activity added is the one kept: 3 added, 2 finished, 1 left.
		manager.finishActivityNoMain();
		assertEquals(1, manager.getActivityNumber());
		assertFalse(game.isFinishing());
		assertTrue(pay.isFinishing() && web.isFinishing());
		manager.finishAllActivity();
		assertEquals(0, manager.getActivityNumber());
		assertTrue(game.isFinishing());
	}
}
