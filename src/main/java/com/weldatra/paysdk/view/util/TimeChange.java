package com.weldatra.paysdk.view.util;

import com.weldatra.paysdk.observer.CountdownObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * 倒计时的观察者列表
 */
public class TimeChange {

	private List<CountdownObserver> observers = new ArrayList<CountdownObserver>();

	public synchronized void addObserver(CountdownObserver observer) {
		if (!observers.contains(observer)) {
			observers.add(observer);
		}
	}

	public synchronized void removeObserver(CountdownObserver observer) {
		observers.remove(observer);
	}

	void notifySeconds(String seconds) {
		List<CountdownObserver> copy;
		synchronized (this) {
			copy = new ArrayList<CountdownObserver>(observers);
		}
		for (CountdownObserver observer : copy) {
			observer.updateSeconds(seconds);
		}
	}
}
