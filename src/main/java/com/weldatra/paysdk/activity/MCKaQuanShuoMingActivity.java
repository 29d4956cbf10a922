/*
 * Shows a fixed coupon-rules text in a screen whose layout and views are looked up by name, with a
 * close button that opens the coupon center activity and finishes this one.
 */
package com.weldatra.paysdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldatra.paysdk.utils.MCHInflaterUtils;

/**
 * 卡卷说明
 *
 */
public class MCKaQuanShuoMingActivity extends Activity{


	private Context context;
	
	//关闭按钮
	private ImageView close;
	private View.OnClickListener closeOnclick;
	
	private TextView shuoMingContent;
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);

		context = this;
		
		setContentView(MCHInflaterUtils.getLayout(context, "dialog_mch_kaquan_shuoming"));
		initView();
		
		
	}
	
	@Override
	protected void onDestroy(){
		
		super.onDestroy();
	}
	
	/**
	 * Only builds the listener; it takes effect once setListener attaches it to the close view.
	 */
	private void initListener(){
	
		//点击关闭回到卡券中心
		closeOnclick=new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Starts the coupon center before finishing, so closing leads there instead of
				// back to the previous screen.
				Intent intent=new Intent(context,MCKaQuanCenterActivity.class);
				MCKaQuanShuoMingActivity.this.startActivity(intent);
				
				
				MCKaQuanShuoMingActivity.this.finish();
			}
		};
	}
	
	
	private void initView() {
		
		close=(ImageView) findViewById(MCHInflaterUtils.getControl(context, "qw_kaquan_shuoming_close"));
		shuoMingContent=(TextView) findViewById(MCHInflaterUtils.getControl(context, "qw_kaquan_shuoming"));

		//设置说明文本
		shuoMingContent.setText("1.本券仅限使用期限前单次使用有效，不可叠加使用，使用后作废。\n\n2.使用方法：游戏内购买满足优惠条件的商品时可在支付界面选择使用。\n\n3.适用范围：卡券指定游戏有效。\n\n4.最终解释权归蓝鲸平台所有。\n");
		
		// initListener must run first, otherwise closeOnclick is still null when setListener
		// attaches it and the close button does nothing.
		initListener();
		setListener();
	}

	
	
	private void setListener(){
		
		close.setOnClickListener(closeOnclick);
		
	}
}
