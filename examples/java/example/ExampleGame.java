package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.RadioButton;

import com.belvenor.jqgamesdk.bean.cp.LoginInfo;
import com.belvenor.jqgamesdk.bean.cp.PaymentInfo;
import com.belvenor.jqgamesdk.bean.cp.RoleInfo;
import com.belvenor.jqgamesdk.common.JqGame;
import com.belvenor.jqgamesdk.result.ICallBack;
import com.belvenor.jqgamesdk.result.OnExitListener;
import com.belvenor.jqgamesdk.result.SwitchAccountListener;
import com.weldatra.paysdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stub.server.StandInServer;

/**
 * A game's part, in the order a game does it: init, login, role info, pay, logout, exit, printing
 * each callback. Robolectric is the Android host; where the SDK waits for the player, this taps as a
 * player would (a guest login; Alipay at the checkout, which the stand-in server leaves unpaid).
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {

	private final Activity game = Robolectric.buildActivity(Activity.class).setup().get();

	private <T> ICallBack<T> print(final String call) {
		return new ICallBack<T>() {
			@Override
			public void onSuccess(T result) {
				System.out.println(call + " onSuccess: "
						+ (result instanceof LoginInfo ? "uid " + ((LoginInfo) result).getUid() : result));
			}

			@Override
			public void onFail(String message) {
				System.out.println(call + " onFail: " + message);
			}
		};
	}

	@Test
	public void play() throws Exception {
		StandInServer.start(RuntimeEnvironment.getApplication().getString(R.string.sdk_server_url));

		JqGame.init(game, this.<String>print("init"));
		startRequestedActivity();

		JqGame.login(game, this.<LoginInfo>print("login"));
		tap("qw_toyouke_choose"); // 游客登录
		tap("mch_hint_to_login"); // 继续试玩
		waitForReplies();

		RoleInfo role = new RoleInfo();
		role.setServerId("1");
		role.setServerName("一区");
		role.setRoleId("1001");
		role.setRoleName("勇者");
		role.setRoleLevel("10");
		JqGame.commitRoleInfo(role);

		PaymentInfo payment = new PaymentInfo();
		payment.setOrderAmount("6.00");
		payment.setSubject("60钻石");
		payment.setRemark("game-order-1");
		payment.setServerName("一区");
		payment.setRoleName("勇者");
		JqGame.pay(game, payment, this.<String>print("pay"));
		startRequestedActivity(); // PayActivity: the fusion order
		waitForReplies();
		startRequestedActivity(); // the checkout
		waitForReplies();
		tap("mch_hint_to_login"); // the guest-pay tip: go on
		PackageInfo alipay = new PackageInfo(); // the player's phone has the Alipay app
		alipay.packageName = "com.eg.android.AlipayGphone";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(alipay);
		((RadioButton) current.findViewById(id("rb_mc_zfb_pay"))).setChecked(true); // 支付宝
		current.findViewById(id("btn_mc_pay")).performClick();
		waitForReplies();
		System.out.println("pay: checkout " + (current.isFinishing() ? "closed" : "open")
				+ ": the stand-in leaves the order unpaid");

		JqGame.setSwitchAccountListener(new SwitchAccountListener() {
			@Override
			public void onLogout() {
				System.out.println("switchAccount onLogout");
			}
		});
		JqGame.switchAccount();

		JqGame.exit(game, new OnExitListener() {
			@Override
			public void onExit() {
				System.out.println("exit onExit");
			}
		});
		idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // 确定
		idle();
		StandInServer.stop();
	}

	private Activity current;

	/** Starts, as the system would, the activity the SDK asked for last. */
	private void startRequestedActivity() {
		idle();
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		current = Robolectric.buildActivity(activityClass(intent), intent).setup().get();
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> activityClass(Intent intent) {
		try {
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	private void tap(String id) {
		idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(id(id)).performClick();
		idle();
	}

	private static int id(String name) {
		return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", "com.weldatra.paysdk");
	}

	/** Replies come from worker threads through the main looper. */
	private void waitForReplies() throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			idle();
			Thread.sleep(20);
		}
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
