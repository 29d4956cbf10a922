/*
 * Shows the result of a completed payment. It inflates a layout looked up by name and fills the
 * price and product-name labels from the starting intent's "price" and "productname" extras. The
 * confirm button just closes the screen.
 */
package com.weldatra.paysdk.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.weldatra.paysdk.utils.MCHInflaterUtils;

/**
 * 玩贝支付成功
 */
public class PTBPayResultActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Context context = this;
		setContentView(MCHInflaterUtils.getLayout(context, "activity_mch_ptb_result"));
		TextView price = (TextView) findViewById(MCHInflaterUtils.getControl(context, "qw_ptb_result_price"));
		TextView productName = (TextView) findViewById(MCHInflaterUtils.getControl(context, "qw_ptb_result_productname"));
		Button ok = (Button) findViewById(MCHInflaterUtils.getControl(context, "qw_ptb_result_ok"));
		// An extra that is missing makes getStringExtra return null, and string concatenation then
		// shows the text "null" after the label.
		price.setText("支付金额：¥" + getIntent().getStringExtra("price"));
		productName.setText("商品名称：" + getIntent().getStringExtra("productname"));
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
