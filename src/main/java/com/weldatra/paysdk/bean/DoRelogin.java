/*
 * callCP stores a ReloginCallback and passes this object to outToLogin. doClick later runs
 * relogin, so callCP must be called first.
 */
package com.weldatra.paysdk.bean;

import com.weldatra.paysdk.MCApiFactory;
import com.weldatra.paysdk.callback.ReloginCallback;

/**
 * 注销后通知游戏重新登录
 */
public class DoRelogin {

	private ReloginCallback callback;

	public DoRelogin() {
	}

	public void callCP(ReloginCallback callback) {
		this.callback = callback;
		MCApiFactory.getMCApi().outToLogin(this);
	}

	public void doClick() {
		callback.relogin();
	}
}
