package com.weldatra.paysdk.dialog;

import static com.weldatra.paysdk.SdkTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DialogUtilTest {

	@Test
	public void alertButtonsRunTheirListenersAndClose() {
		Activity center = Robolectric.buildActivity(Activity.class).setup().get();
		final List<String> clicks = new ArrayList<String>();
		View.OnClickListener ok = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clicks.add("ok");
			}
		};
		View.OnClickListener cancel = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clicks.add("cancel");
			}
		};
		Dialog first = DialogUtil.mch_alert_msg1(center, "提示", "注销登陆？", center, "确定", "取消", ok, cancel);
		first.show();
		tap("qw_alert_msg_ok");
		Dialog second = DialogUtil.mch_alert_msg1(center, "提示", "注销登陆？", center, "确定", "取消", ok, cancel);
		second.show();
		tap("qw_alert_msg_cancel");
		assertEquals(Arrays.asList("ok", "cancel"), clicks);
		assertFalse(first.isShowing() || second.isShowing());
		assertEquals(0, DialogUtil.getIdByName(null, "layout", "dialog_mch_alert_msg"));
	}
}
