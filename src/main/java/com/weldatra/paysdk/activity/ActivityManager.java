/*
 * Lazy singleton that keeps a list of activities in the order they were added. setDanQianActivity
 * records the last entry. finishAllActivity finishes every entry and empties the list, and
 * finishActivityNoMain finishes entries from the end until only the first one is left.
 */
package com.weldatra.paysdk.activity;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 存活的 Activity（由 Application 的生命周期回调登记），第一个是游戏的主界面
 */
public class ActivityManager {

	private static ActivityManager instance;

	private List<Activity> activities = new ArrayList<Activity>();
	private Activity danQianActivity;

	public static synchronized ActivityManager getInstance() {
		if (instance == null) {
			instance = new ActivityManager();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	public int getActivityNumber() {
		return activities.size();
	}

	/** 记下当前（最上面）的 Activity */
	public void setDanQianActivity() {
		// On an empty list the previously recorded activity is kept.
		if (!activities.isEmpty()) {
			danQianActivity = activities.get(activities.size() - 1);
		}
	}

	public void finishAllActivity() {
		// Loops over a copy, so the loop is not disturbed if the list changes while activities
		// finish.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			activity.finish();
		}
		activities.clear();
	}

	/** 只留下第一个 Activity */
	public void finishActivityNoMain() {
		// Removes each entry before finishing it, so the loop always ends with exactly one entry
		// left, or none if the list started empty.
		while (activities.size() > 1) {
			activities.remove(activities.size() - 1).finish();
		}
	}
}
