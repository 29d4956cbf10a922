/*
 * Keeps one countdown per id in a static map and runs it on a main-thread Handler. start queues
 * 59, and each tick notifies observers and then schedules one lower a second later, ending after
 * 0. That gives 60 updates spread over 59 seconds.
 */
package com.weldatra.paysdk.view.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.HashMap;
import java.util.Map;

/**
 * 验证码倒计时，每个 id 一个实例：start() 后每秒一次 "59"…"1"，最后 "0"
 */
public class TimeFactory {

	private static final int TICK = 1;
	/**
	 * Entries are never removed, so an id returns the same instance, with its observers, for the
	 * life of the process.
	 */
	private static Map<Integer, TimeFactory> factories = new HashMap<Integer, TimeFactory>();

	private TimeChange timeChange = new TimeChange();

	// 在主线程上计时，观察者可以直接更新界面
	private Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == TICK) {
				timeChange.notifySeconds(String.valueOf(msg.arg1));
				if (msg.arg1 > 0) {
					sendMessageDelayed(obtainMessage(TICK, msg.arg1 - 1, 0), 1000);
				}
			}
		}
	};

	public static synchronized TimeFactory creator(int id) {
		TimeFactory factory = factories.get(id);
		if (factory == null) {
			factory = new TimeFactory();
			factories.put(id, factory);
		}
		return factory;
	}

	public void start() {
		// Clearing pending ticks first means a restart in the middle of a count begins again at 59
		// instead of running two countdowns at once.
		handler.removeMessages(TICK);
		handler.sendMessage(handler.obtainMessage(TICK, 59, 0));
	}

	public void calcel() {
		// Stops without sending "0", so observers keep the last number they received.
		handler.removeMessages(TICK);
	}

	public TimeChange getTimeChange() {
		return timeChange;
	}
}
