/*
 * Carries the game's PaymentInfo to FusionManager.pay. createIntent puts the object into an extra;
 * onCreate reads it back, starts the fusion payment and finishes at once without showing a layout.
 */
package com.belvenor.jqgamesdk.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.belvenor.jqgamesdk.bean.cp.PaymentInfo;
import com.belvenor.jqgamesdk.fusion.FusionManager;

/**
 * 发起融合下单, 然后进入平台支付
 */
public class PayActivity extends Activity {
    private static final String KEY_PAYMENT_INFO = "payment_info";

    public static Intent createIntent(Activity activity, PaymentInfo paymentInfo) {
        return new Intent(activity, PayActivity.class).putExtra(KEY_PAYMENT_INFO, paymentInfo);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FusionManager.getInstance().pay((PaymentInfo) getIntent().getSerializableExtra(KEY_PAYMENT_INFO));
        finish();
    }
}
