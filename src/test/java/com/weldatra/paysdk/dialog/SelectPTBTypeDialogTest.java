package com.weldatra.paysdk.dialog;

import static com.weldatra.paysdk.SdkTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;

import com.weldatra.paysdk.callback.SelectPTBTypeCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SelectPTBTypeDialogTest {

	@Test
	public void confirmReportsThePlatformCoinTypeAndCloses() {
		Activity pay = Robolectric.buildActivity(Activity.class).setup().get();
		final List<Boolean> choices = new ArrayList<Boolean>();
		SelectPTBTypeDialog dialog = new SelectPTBTypeDialog.Builder().setTitle("玩贝支付").setPTB("10")
				.setPayPTB("6").setFanli("0").setmmSelectPTBTypeCallback(new SelectPTBTypeCallback() {
					@Override
					public void selectPTBPayType(View view, boolean isGameType) {
						choices.add(view == null ? null : isGameType);
					}
				}).show(pay, pay.getFragmentManager());
		tap("qw_select_ptb_ok");
		assertEquals(Arrays.asList(false), choices);
		assertFalse(dialog.isAdded());
	}
}
