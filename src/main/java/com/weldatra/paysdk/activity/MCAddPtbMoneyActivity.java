/*
 * Top-up screen. Three fixed-amount buttons (10, 50 and 100) pay directly, and the other button
 * opens PlatformPTBEditDialog for a custom amount. Every path ends in pay, which builds an
 * OrderInfo and hands it to the platform pay call. That call's callback shows a toast only when
 * the result is 1. The back arrow just finishes the screen.
 */
package com.weldatra.paysdk.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldatra.paysdk.MCApiFactory;
import com.weldatra.paysdk.payCallback;
import com.weldatra.paysdk.bean.UserInfoHolder;
import com.weldatra.paysdk.dialog.PlatformPTBEditDialog;
import com.weldatra.paysdk.entity.OrderInfo;
import com.weldatra.paysdk.utils.MCHInflaterUtils;
import com.weldatra.paysdk.utils.MCLog;
import com.weldatra.paysdk.utils.ToastUtil;

/**
 * 玩贝充值
 */
public class MCAddPtbMoneyActivity extends FragmentActivity {

	/** 自定义充值数量回调 */
	public interface CZInfoCallBack {
		void czZdy(int amount);
	}

	private static final String TAG = "MCAddPtbMoneyActivity";
	private Context context;
	private PlatformPTBEditDialog editDialog;

	/**
	 * Called by the edit dialog with the amount the player typed; that amount goes through the
	 * same pay path as the fixed buttons.
	 */
	CZInfoCallBack czInfoCallBack = new CZInfoCallBack() {
		@Override
		public void czZdy(int amount) {
			pay(amount);
		}
	};

	View.OnClickListener amountClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The tag holds the button's amount as an Integer, set in onCreate, so one listener
			// serves all three buttons.
			pay((Integer) v.getTag());
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		context = this;
		setContentView(MCHInflaterUtils.getLayout(context, "activity_mch_add_ptb"));
		ImageView back = (ImageView) findViewById(MCHInflaterUtils.getControl(context, "qw_add_ptb_back"));
		TextView account = (TextView) findViewById(MCHInflaterUtils.getControl(context, "qw_add_ptb_account"));
		Button other = (Button) findViewById(MCHInflaterUtils.getControl(context, "qw_add_ptb_other"));

		account.setText(getIntent().getStringExtra("account"));
		int[] amounts = { 10, 50, 100 };
		for (int amount : amounts) {
			// IDs are looked up by name, so an amount of 50 needs a view named qw_add_ptb_50 in
			// the layout.
			Button button = (Button) findViewById(MCHInflaterUtils.getControl(context, "qw_add_ptb_" + amount));
			button.setTag(amount);
			button.setOnClickListener(amountClick);
		}
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		other.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				editDialog = new PlatformPTBEditDialog(context);
				editDialog.setcInfo(czInfoCallBack);
				editDialog.setCancelonClick(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						editDialog.dismiss();
					}
				});
				editDialog.show(getSupportFragmentManager(), "ptbEdit");
			}
		});
	}

	/** 充值 amount 元玩贝，走平台支付 */
	private void pay(int amount) {
		OrderInfo order = new OrderInfo();
		// The order amount is the input times 100, so 50 becomes 5000; int arithmetic overflows
		// for inputs above 21474836.
		order.setAmount(amount * 100);
		order.setProductName("玩贝");
		order.setProductDesc("充值" + amount + "元玩贝");
		// The extend info carries the current user id from UserInfoHolder.
		order.setExtendInfo(UserInfoHolder.getInstance().getUserId());
		MCApiFactory.getMCApi().pay(context, getFragmentManager(), order, new payCallback() {
			@Override
			public void callback(int result) {
				MCLog.d(TAG, "fun#pay result = " + result);
				// Any other result is only written to the log.
				if (result == 1) {
					ToastUtil.showToast(context, "充值成功");
				}
			}
		});
	}
}
