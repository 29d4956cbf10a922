/*
 * Shows one message in full. The title and content strings arrive as intent extras and are put
 * into two text views, and a back button just finishes the activity.
 */
package com.weldatra.paysdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldatra.paysdk.utils.MCHInflaterUtils;

/**
 * 消息详情
 *
 */
public class MCMessageDetailActivity extends Activity{
	
	private Context context;
	//返回按钮
	private ImageView back;
	private View.OnClickListener backOnclick;
	
	private TextView title;
	private TextView content;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);

		// 初始化
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		context = this;
		
		setContentView(MCHInflaterUtils.getLayout(context, "activity_mch_message_detail"));
		
		initView();
		// Runs after initView because initData writes into title and content, which are only bound
		// there.
		initData();
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
	}
	
	/**
	 * 点击事件的监听
	 */
	private void initListener(){
		
		backOnclick=new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		};
	}
	
	/**
	 * 初始化控件
	 */
	private void initView() {
		//返回按钮
		back=(ImageView) findViewById(MCHInflaterUtils.getControl(context, "qw_message_detail_close"));
		title=(TextView) findViewById(MCHInflaterUtils.getControl(context, "qw_message_detail_title"));
		content=(TextView) findViewById(MCHInflaterUtils.getControl(context, "qw_message_detail_content"));
		
		// Builds backOnclick before setListener attaches it; in the reverse order the back button
		// would get a null listener.
		initListener();
		
		//设置控件的监听
		setListener();
	}

	/**
	 * 设置控件的监听
	 */
	private void setListener(){
		
		back.setOnClickListener(backOnclick);
		
	}
	
	
	/**
	 * 获取Intent 传递过来的数据，为消息赋值
	 */
	private void initData() {
		Intent intent=getIntent();
		// A missing extra yields null, and the text view then shows nothing.
		String messageTitle=intent.getStringExtra("title");
		String messageContent=intent.getStringExtra("content");
		
		title.setText(messageTitle);
		content.setText(messageContent);
		
	}
}
