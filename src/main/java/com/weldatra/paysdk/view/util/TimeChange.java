/*
 * Holds the countdown observers and passes each second's text to them in the order they were
 * added. notifySeconds is package-private and is called from TimeFactory's handler on the main
 * thread.
 */
package com.weldatra.paysdk.view.util;

import com.weldatra.paysdk.observer.CountdownObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * 倒计时的观察者列表
 */
public class TimeChange {

	private List<CountdownObserver> observers = new ArrayList<CountdownObserver>();

	public void addObserver(CountdownObserver observer) {
		// An observer equal to one already held is not added again, so registering twice does not
		// double the updates.
		if (!observers.contains(observer)) {
			observers.add(observer);
		}
	}

	public void removeObserver(CountdownObserver observer) {
		observers.remove(observer);
	}

	void notifySeconds(String seconds) {
		for (CountdownObserver observer : observers) {
			observer.updateSeconds(seconds);
		}
	}
}
