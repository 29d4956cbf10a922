/*
 * Shows sixteen framework dialogs and three support-library dialogs on one FragmentActivity,
 * re-creates it, and checks which come back by looking each up by its class name as tag: the first
 * three framework dialogs and PlatformKaQuanShuoMingDialog must return with a view, all others
 * must be gone. A second test turns the skip switch on, shows the ID-card dialog through its
 * Builder without a back listener, taps skip and expects the dialog removed.
 */
package com.weldatra.paysdk.dialog;

import static com.weldatra.paysdk.SdkTestSupport.startServer;
import static com.weldatra.paysdk.SdkTestSupport.tap;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.weldatra.paysdk.config.SdkConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;

/** Dialogs shown while the host activity is re-created (rotation, process restore), and a few taps. */
@RunWith(RobolectricTestRunner.class)
public class DialogRecreateTest {

	@Test
	public void recreatedDialogsComeBackWithTheHostOrCloseWhenTheirCallerIsGone() throws Exception {
		startServer(); // the login chooser asks for its switches
		ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
		FragmentActivity host = controller.get();
		// The first three need nothing but the host; the others lose what their caller gave them.
		List<DialogFragment> dialogs = Arrays.asList(new PlatformHuoDongGetTiShi(host), new ToZsDialog(host),
				new ToZsDialogNo(host), new PlatformChooseDialog(host), new PlatformZhifuYoukeDialog(host, "提示"),
				new PlatformDoubleRegisterDialog(host), new PlatformGongGaoDialog(host, "about:blank"),
				new PlatformIdcardDialog(host), new PlatformLoginYoukeDialog(host, "提示"),
				new PlatformNeedIdCardDialog(host, false), new PlatformYoukeRegisterDialog(host),
				new PlatformYoukeRegisterInfoDialog(host), new PlatformFindPwdDialog(host),
				new PlatformMessageCenterClearDialog(host), new PlatformWbzfAppDownloadDialog(host),
				new PlatformYouKePhoneRegisterDialog(host));
		List<android.support.v4.app.DialogFragment> support = Arrays.asList(new PlatformKaQuanShuoMingDialog(host),
				new PlatformPTBEditDialog(host), new PlatfromAccountSettingYouKeDialog(host));
		// Each class appears once in each list, so its simple name is a unique tag; the later
		// lookups depend on that.
		for (DialogFragment dialog : dialogs) {
			dialog.show(host.getFragmentManager(), dialog.getClass().getSimpleName());
		}
		for (android.support.v4.app.DialogFragment dialog : support) {
			dialog.show(host.getSupportFragmentManager(), dialog.getClass().getSimpleName());
		}
		// Runs the pending show transactions so the dialogs are really added; without it the
		// recreate would have no fragment state to save.
		shadowOf(Looper.getMainLooper()).idle();

		// Destroys the activity and builds a new one from its saved state; the framework
		// re-instantiates the saved fragments itself.
		controller.recreate();
		shadowOf(Looper.getMainLooper()).idle();
		// The old host and its fragment managers belong to the destroyed instance, so lookups must
		// go through the new one.
		host = controller.get();
		for (int i = 0; i < dialogs.size(); i++) {
			String tag = dialogs.get(i).getClass().getSimpleName();
			DialogFragment recreated = (DialogFragment) host.getFragmentManager().findFragmentByTag(tag);
			// The split rests on list order: only indexes 0 to 2 are expected back, so reordering
			// the list changes what is asserted.
			if (i < 3) {
				assertNotNull(tag, recreated.getView());
			} else {
				// No fragment with this tag means the restored dialog dismissed itself during
				// restore.
				assertNull(tag, recreated);
			}
		}
		// In the support manager, only this dialog is expected to survive.
		assertNotNull(((android.support.v4.app.DialogFragment) host.getSupportFragmentManager()
				.findFragmentByTag("PlatformKaQuanShuoMingDialog")).getView());
		assertNull(host.getSupportFragmentManager().findFragmentByTag("PlatformPTBEditDialog"));
		assertNull(host.getSupportFragmentManager().findFragmentByTag("PlatfromAccountSettingYouKeDialog"));
	}

	@Test
	public void skippingRealNameWithNoBackListenerCloses() {
		// Set before the dialog is built so the skip button is there when tap looks it up.
		SdkConfig.getInstance().setShiWanSwitch("1"); // the channel shows the skip button
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		PlatformIdcardDialog dialog = new PlatformIdcardDialog.Builder().show(host, host.getFragmentManager());
		// The Builder was given no back listener, so this covers the skip path with nothing to
		// call back.
		tap("qw_idcard_shiwan");
		// isAdded false means the tap dismissed the dialog.
		assertFalse(dialog.isAdded());
	}
}
