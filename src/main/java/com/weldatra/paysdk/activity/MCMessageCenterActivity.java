/*
 * Shows the user's message list. onCreate binds the views and wires the close and clear buttons,
 * then getMessageList shows a loading tip and posts a request that is handed mHandler.
 * handleMessage dismisses the tip and either fills the ListView or swaps it for a no-messages
 * text. It records in isMessageNull whether the list is empty. The clear button opens a confirm
 * dialog whose text depends on isMessageNull, and its MessageClearCallBack posts a clear request
 * only when there is something to clear.
 */
package com.weldatra.paysdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.http.RequestParams;
import com.weldatra.paysdk.adapter.MessageListAdapter;
import com.weldatra.paysdk.bean.UserInfoHolder;
import com.weldatra.paysdk.config.SdkConfig;
import com.weldatra.paysdk.dialog.MCTipDialog;
import com.weldatra.paysdk.dialog.PlatformMessageCenterClearDialog;
import com.weldatra.paysdk.entity.MessageInfo;
import com.weldatra.paysdk.http.process.MessageClearProcess;
import com.weldatra.paysdk.http.request.MessageListRequest;
import com.weldatra.paysdk.server.MCHLunXunService;
import com.weldatra.paysdk.utils.MCHInflaterUtils;
import com.weldatra.paysdk.utils.MCLog;
import com.weldatra.paysdk.utils.RequestParamUtil;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;

public class MCMessageCenterActivity extends Activity {
	private Context context;
	
	//控件
	private TextView clearMessage;
	private ListView listview;
	private ImageView close;
	private TextView textViewTiShi;
	
	//监听
	private View.OnClickListener closeOnClick;
	private View.OnClickListener clearOnClick;
	
	/**
	 * Replaced with a new instance for each confirm dialog and attached to it; both methods
	 * dismiss whatever dialog messageCenterClearDialog holds when they run.
	 */
	private MessageClearCallBack messageClearCallBack;
	
	//消息数量是否为空
	private boolean isMessageNull=false;
	
	//提示框
	private MCTipDialog infoTip;
	private PlatformMessageCenterClearDialog messageCenterClearDialog;
	
	/**
	 * 操作消息回调
	 *
	 */
	public class MessageClearCallBack{
		
		public void clear(){
			// With an empty list no request is sent, but the dialog is dismissed either way; "2"
			// is passed unchanged to MessageClearProcess together with mHandler.
			if (!isMessageNull) {
				MessageClearProcess.post(mHandler,"2",null);
			}
			
			messageCenterClearDialog.dismiss();
		}
		
		public void cancel(){
			messageCenterClearDialog.dismiss();
		}
	}
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		context = this;
		// Must come before setContentView, since Android rejects window features requested after
		// the content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(MCHInflaterUtils.getLayout(context, "dialog_mch_message"));
		initView();
		getMessageList();
	}
	
	@SuppressLint("HandlerLeak") 
	public Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			
			// Any incoming message ends the loading tip shown by getMessageList, whatever its
			// code.
			if (infoTip!=null) {
				infoTip.dismiss();//消息获取完毕后，将提示框停止
			}
			
			switch (msg.what) {
			
				// 消息
				case 134:
					MessageInfo info = (MessageInfo)msg.obj;
					
					// The adapter is set before the count is checked, so the list holds
					// info.getList() even when it is hidden.
					MessageListAdapter messageListAdapter = new MessageListAdapter(context, info.getList());
					listview.setAdapter(messageListAdapter);
					
					// The count is compared as a string, so only exactly "0" counts as empty, e.g.
					// "3" shows the list. The isMessageNull value set here decides both the
					// confirm-dialog text and whether clear sends a request.
					if (info.getNums().equals("0")) { //数量为0时，消息列表不显示
						isMessageNull=true;
						listview.setVisibility(View.GONE);
						textViewTiShi.setText("当前无任何消息!");
						textViewTiShi.setOnClickListener(null);
						textViewTiShi.setVisibility(View.VISIBLE);
					}else {//消息数量不等于0时，消息列表显示
						isMessageNull=false;
						listview.setVisibility(View.VISIBLE);
						textViewTiShi.setOnClickListener(null);
						textViewTiShi.setVisibility(View.GONE);
					}
					
					break;
				
				// 消息为空
				case 135:
					String nums = (String)msg.obj;
					// Only a count of "0" changes the view; any other value leaves the current
					// list state as it is.
					if(nums.equals("0")){
						isMessageNull=true;
						listview.setVisibility(View.GONE);
						textViewTiShi.setText("当前无任何消息!");
						textViewTiShi.setVisibility(View.VISIBLE);
					}
					break;
				
				// 错误消息
				case 146:
					String errorMessage = (String)msg.obj;
					Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
					break;
				
				// 消息已被清空
				case 145:
					Toast.makeText(context, "消息已被清空", Toast.LENGTH_SHORT).show();
					// After a clear the view matches the empty case, so a later clear press shows
					// the already-empty text and sends nothing.
					isMessageNull=true;
					listview.setVisibility(View.GONE);
					textViewTiShi.setText("当前无任何消息!");
					textViewTiShi.setVisibility(View.VISIBLE);
					break;
					
				default:
					break;
			}
		}

	};
	
	
	private void initListener(){
		
		//消息关闭监听
		closeOnClick=new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				finish();
			}
		};
		
		//清空消息的监听
		clearOnClick=new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				showMessageClearTiShiDiaog();
			}
		};
		
	}
	
	private void initView() {
		close=(ImageView) findViewById(MCHInflaterUtils.getControl(context, "qw_message_close"));
		clearMessage=(TextView)findViewById(MCHInflaterUtils.getControl(context, "qw_message_clear"));
		listview=(ListView) findViewById(MCHInflaterUtils.getControl(context, "qw_message_listview"));
		textViewTiShi=(TextView) findViewById(MCHInflaterUtils.getControl(context, "qw_message_tishi"));
		
		// initListener must precede setListener, or null listeners would be attached to both
		// buttons.
		initListener();
		setListener();
	}

	/**
	 * 设置监听
	 */
	private void setListener(){
		
		clearMessage.setOnClickListener(clearOnClick);
		
		close.setOnClickListener(closeOnClick);
		
	}
	

	/**
	 * 请求消息数据
	 */
	private void getMessageList() {
		// 获取数据中
		infoTip = new MCTipDialog.Builder().setMessage("消息获取中...").show(MCMessageCenterActivity.this, getFragmentManager());

		if (mHandler == null) {
			MCLog.e("MessageListProcess", "fun#post handler is null");
			return;
		}

		// 封装数据
		Map<String, String> map = new HashMap<String, String>();
		// imei and gps_adid are put again further down; HashMap keeps the later value, so the
		// device-level getters decide what is sent.
		map.put("imei", SdkConfig.getInstance().getImei());
		map.put("game_id", SdkConfig.getInstance().getGameId());// 游戏Id
		map.put("game_name", SdkConfig.getInstance().getGameName());// 游戏名字
		map.put("promote_id", SdkConfig.getInstance().getPromoteId());// 推广Id
		map.put("promote_account", SdkConfig.getInstance().getPromoteAccount());// 推广账号
		map.put("is_test", SdkConfig.getInstance().getIsTest());// 是否测试游戏
		map.put("version", SdkConfig.getInstance().getVersion());// 版本号
		map.put("game_ver", SdkConfig.getInstance().getGameVer());// 游戏版本号

		
		// Always asks for the first page; no other page is requested here.
		map.put("page", "1");
		
		map.put("user_id", UserInfoHolder.getInstance().getUserId());// 用户id
		
		map.put("gps_adid", SdkConfig.getInstance().getGpsAdid());// 谷歌广告id
		map.put("device_type", SdkConfig.getInstance().getDeviceType());// 手机型号
		map.put("os_version", SdkConfig.getInstance().getOsVersion());// 操作系统版本
		map.put("client", "1");
		map.put("appid", "3");
		map.put("imei", SdkConfig.getInstance().getDeviceImei());// Imei
		map.put("gps_adid", SdkConfig.getInstance().getDeviceGpsAdid());// Gpsid
		map.put("android_id",SdkConfig.getInstance().getAndroidId(MCHLunXunService.context));
		

		// Serializes the map into the request body string; an empty result returns before any
		// request is made.
		String postSign = RequestParamUtil.getRequestParamString(map);
		if (TextUtils.isEmpty(postSign)) {
			MCLog.e("MessageListProcess", "fun#post param is null");
			return;
		}

		RequestParams params = null;
		params = new RequestParams();
		MCLog.e("MessageListProcess", "fun#post postSign:" + map.toString());

		try {
			// StringEntity's one-argument constructor can throw UnsupportedEncodingException; then
			// params is cleared and the request is skipped.
			StringEntity stringEntity = new StringEntity(postSign);
			params.setBodyEntity(stringEntity);
		} catch (UnsupportedEncodingException e) {
			MCLog.e("MessageListProcess", "fun#post UnsupportedEncodingException:" + e);
			params = null;
		}

		if (params != null) {
			// The request is given mHandler, whose handleMessage updates the list views.
			MessageListRequest process = new MessageListRequest(mHandler);
			process.post(SdkConfig.getInstance().getMessageListUrl(), params);

		} else {
			MCLog.e("MessageListProcess", "fun#post RequestParams is null");
		}

	}
	
	

	/**
	 * 显示删除信息提示框
	 */
	protected void showMessageClearTiShiDiaog() {
		// The field is replaced on every press, and the callback dismisses whichever dialog the
		// field holds when it runs.
		messageCenterClearDialog = new PlatformMessageCenterClearDialog(context);
		if (isMessageNull) {
			messageCenterClearDialog.setContent("当前消息已为空！");
		}else {
			messageCenterClearDialog.setContent("确定要清空消息列表(不可恢复)吗?");
		}
		messageClearCallBack = new MessageClearCallBack();
		messageCenterClearDialog.setMessageClearCallBack(messageClearCallBack);
		messageCenterClearDialog.show(((Activity)context).getFragmentManager(), "fm");
	}
	
	@Override
	protected void onDestroy(){
		
		super.onDestroy();
	}

}
