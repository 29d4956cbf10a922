/*
 * Shows the web page whose URL comes in the "html" intent extra, and sets the header title and the
 * back and close buttons from substrings of that URL. Page scripts call the "contact" bridge,
 * which can request identity verification or start phone binding. The verification reply reaches
 * mHandler, which opens MCSMRZActivity, and onActivityResult reloads the page when either screen
 * returns. Back navigation walks the WebView history until the start URL is reached. Audio focus
 * lost while paused is requested again, and the listener is released in onDestroy.
 */
package com.weldatra.paysdk.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.weldatra.paysdk.bean.UserInfoHolder;
import com.weldatra.paysdk.callback.PlatformIdcardCallBack;
import com.weldatra.paysdk.config.SdkConfig;
import com.weldatra.paysdk.dialog.DialogUtil;
import com.weldatra.paysdk.dialog.MCTipDialog;
import com.weldatra.paysdk.dialog.PlatformHuoDongGetTiShi;
import com.weldatra.paysdk.dialog.PlatformIdcardDialog;
import com.weldatra.paysdk.http.process.IdentifyProcess;
import com.weldatra.paysdk.http.process.IdcardProcess;
import com.weldatra.paysdk.utils.ToastUtil;

/**
 * Hfive游戏界面
 */
@SuppressLint("NewApi")
public class HfiveWebActivity extends FragmentActivity {
	/**
	 * Same object as this. It is kept so the inner classes can pass a Context.
	 */
	private Context context;
	private WebView mwv;
	private PlatformIdcardDialog idcardDialog;

	private TextView textView;
	private AudioManager mAudioManager;

	/**
	 * Starts true and is flipped by onPause and onResume. The focus listener requests focus again
	 * only while it is true.
	 */
	private boolean isPause = true;
	private ProgressBar bar;
	/**
	 * Start URL from the intent. Back handling compares the WebView's current URL to it.
	 */
	private String html;
	/**
	 * Created only for the activity page, and dismissed when any page finishes loading.
	 */
	private MCTipDialog infoTip;

	/**
	 * Request codes that onActivityResult uses to tell the two child screens apart.
	 */
	private final int SMRZ_CODE = 11;
	private final int requestBindPhone = 10;



	/**
	 * Handler() binds to the looper of the thread that creates it, here the main thread, so
	 * replies are handled on the UI thread. idcardDialog is dismissed first for every message,
	 * whatever its code.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (idcardDialog != null) {
				idcardDialog.dismiss();
			}

			switch (msg.what) {
			case 103:// 获取实名认证界面
				// msg.obj must be a String. It is handed to MCSMRZActivity, and the result comes
				// back under SMRZ_CODE.
				String htmlString = (String) msg.obj;

				Intent intent = new Intent(context, MCSMRZActivity.class);
				intent.putExtra("html", htmlString);
				startActivityForResult(intent, SMRZ_CODE);
				break;
			// 132 only reloads, and 133 shows msg.obj as a toast before reloading. Any other code
			// only dismisses the dialog.
			case 132:
				mwv.reload();
				break;
			case 133:
				ToastUtil.showToast(context, (String) msg.obj);
				mwv.reload();
				break;
			}
		}
	};

	@SuppressLint("SetJavaScriptEnabled")
	private void initView(final String html) {

		bar = (ProgressBar) findViewById(DialogUtil.getIdByName(getApplication(), "id",
				"mch_pb"));

		textView = (TextView) findViewById(DialogUtil.getIdByName(getApplication(), "id",
				"tv_mch_header_title"));
		mwv = (WebView) findViewById(DialogUtil.getIdByName(getApplication(), "id",
				"zhushou_web"));

		ImageView iv_close = (ImageView) findViewById(DialogUtil.getIdByName(getApplication(), "id",
				"iv_mch_header_close"));
		ImageView iv_back = (ImageView) findViewById(DialogUtil.getIdByName(getApplication(), "id",
				"iv_mch_header_back"));

		// The checks run in order and the first matching substring wins; for example, a URL
		// containing both front/service and front/orders gets the first title. A URL that matches
		// none keeps the layout's title.
		if (textView != null && html.contains("front/service")) {
			textView.setText("客服中心");
		} else if (textView != null && html.contains("front/orders")) {
			textView.setText("消费记录");
		} else if (textView != null && html.contains("front/renzhen")) {
			textView.setText("实名认证");
		} else if (textView != null && html.contains("front/info")) {
			textView.setText("游戏攻略");
		} else if (textView != null && html.contains("sdk_login")) {
			textView.setText("H5游戏");
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			iv_close.setVisibility(View.VISIBLE);
			iv_back.setVisibility(View.GONE);
		} else if (textView != null && html.contains("reg_protocol")) {
			textView.setText("注册服务协议");
		} else if (textView != null && html.contains("front/login_record")) {
			textView.setText("登录记录");
		} else if (textView != null && html.contains("front/activity")) {
			textView.setText("活动");
			iv_close.setVisibility(View.VISIBLE);
			// Non-cancelable loading tip, which onPageFinished dismisses.
			infoTip = new MCTipDialog.Builder().setMessage("活动加载中...")
					.setCancelable(false).show(this, getFragmentManager());
		}
		iv_back.setVisibility(View.VISIBLE);

		if (iv_back != null) {
			iv_back.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The title text decides what back does. On the H5 game and activity pages it
					// steps back through WebView history until the start URL; on every other page
					// it closes the activity.
					if (textView.getText().equals("H5游戏")) {
						if (!mwv.getUrl().equals(html) && mwv.canGoBack()) {
							mwv.goBack();
						}else {
							finish();
						}

					} else if (textView.getText().equals("活动")) {
						if (!mwv.getUrl().equals(html) && mwv.canGoBack()) {
							mwv.goBack();
						}else {
							finish();
						}
					}else {
						finish();
					}


				}
			});
		}
		if (iv_close != null) {
			iv_close.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}

		// JavaScript must be on for pages to call the contact bridge added below.
		mwv.getSettings().setJavaScriptEnabled(true);
		if (Build.VERSION.SDK_INT >= 21) {
			// https页面不加载http内容
			mwv.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
		}
		mwv.setWebViewClient(new MyWebViewClient());
		// Exposes ContactPlugin to page scripts as window.contact. From API 17 on, only methods
		// annotated with @JavascriptInterface can be called.
		mwv.addJavascriptInterface(new ContactPlugin(), "contact");
		mwv.loadUrl(html);

	}

	class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// A URL containing any listed substring goes to an external app through ACTION_VIEW,
			// with a toast if no app can handle it. Any other URL loads in this WebView. Returning
			// true in both cases keeps the WebView from handling the navigation itself.
			if (url.contains("mqqwpa://") || url.contains("mobileqq")
					|| url.contains("weixin://wap/pay?")
					|| url.contains("platformapi/startapp")
					|| url.contains("tp=download")) {
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				Uri content_url = Uri.parse(url);
				intent.setData(content_url);
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					ToastUtil.showToast(context, "未安装相应的应用");
				}
			} else {
				view.loadUrl(url);
			}
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			if (infoTip != null) {
				infoTip.dismiss();
			}
			// bar is shown at every page start and hidden at every finish, including the local
			// error page.
			bar.setVisibility(View.GONE);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			bar.setVisibility(View.VISIBLE);

		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// Replaces the failed page with the bundled network_error.html asset.
			view.loadUrl("file:///android_asset/network_error.html");
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			// Cancels the load on any certificate error rather than continuing.
			handler.cancel();
		}
	}

	private AudioManager.OnAudioFocusChangeListener audioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {

		@Override
		public void onAudioFocusChange(int focusChange) {
			// 暂停时失去焦点则重新申请
			if (isPause && focusChange == AudioManager.AUDIOFOCUS_LOSS) {
				requestAudioFocus();
			}
		}
	};

	View.OnClickListener tryClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (idcardDialog != null) {
				idcardDialog.dismiss();
			}
		}
	};

	/**
	 * Only platformIdcard does work here. It posts the name and ID number with mHandler as the
	 * reply target.
	 */
	PlatformIdcardCallBack idcardCallback = new PlatformIdcardCallBack() {

		@Override
		public void platformIdcard(String name, String idcard) {
			IdcardProcess req = new IdcardProcess();
			req.setIdcard(idcard);
			req.setName(name);
			req.post(mHandler);
		}

		@Override
		public void startPhoneRegister(String account, String password, String message, String res,
				String inviter, String realName, String idNumber) {

		}

		@Override
		public void startUserRegister(String account, String password, String inviter, String realName, String idNumber) {

		}
	};

	private void requestAudioFocus() {

		// Asks for transient focus on the music stream. The same listener is passed to
		// abandonAudioFocus in onDestroy.
		mAudioManager.requestAudioFocus(audioFocusChangeListener,
				AudioManager.STREAM_MUSIC,
				AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
	}

	public boolean joinQQGroup(String key) {
		boolean couldJoin = false;
		Intent intent = new Intent();

		// key is appended as it is after the already-encoded inner URL.
		intent.setData(Uri
				.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D"
						+ key));

		try {
			startActivity(intent);
			couldJoin = true;

		} catch (Exception e) {
			// 未安装手Q或安装的版本不支持
			Toast.makeText(this, "未安装手Q或安装的版本不支持", Toast.LENGTH_SHORT).show();
		}

		// True only when startActivity did not throw. Otherwise a toast has been shown.
		return couldJoin;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode is not checked. SMRZ_CODE always reloads, while requestBindPhone reloads only
		// when a user id is cached, so returning without a login leaves the page as it is.
		switch (requestCode) {
		case SMRZ_CODE:
			mwv.reload();
			break;
		case requestBindPhone:
			if (TextUtils.isEmpty(UserInfoHolder.getInstance().getUserId())){
				return;
			}
			mwv.reload();
			break;
		}



	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		context = this;
		mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		
		// Layout and view ids are looked up by name at run time through DialogUtil.getIdByName.
		// setContentView must come before initView so findViewById can find them.
		setContentView(DialogUtil.getIdByName(context, "layout", "zs_download_web"));
		// The caller must supply this extra, because initView calls contains on it.
		html = getIntent().getStringExtra("html");
		initView(html);
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Releases the WebView and the focus listener so neither outlives the activity.
		mwv.destroy();
		mAudioManager.abandonAudioFocus(audioFocusChangeListener);
	}

	// 返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity when the start URL is showing or there is no history, and
		// otherwise goes back one page. Returning true consumes the key either way.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mwv.getUrl().equals(html) || !mwv.canGoBack()) {
				finish();
			} else {
				mwv.goBack();
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mwv!= null){
			// Pauses the WebView together with the activity. isPause then lets the focus listener
			// ask for focus again.
			mwv.onPause();
		}
		isPause = true;

	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mwv!= null){
			mwv.onResume();
		}
		isPause = false;
	}

	/**
	 * Methods that page JavaScript calls through the contact bridge. WebView invokes them on its
	 * own background thread, not on the UI thread.
	 */
	public final class ContactPlugin {

		@JavascriptInterface
		public final void paydone() {
			finish();
		}

		@JavascriptInterface
		public final void callPhone(String phoneNumber) {
			// Opens the dialer with the number filled in. ACTION_DIAL needs no call permission.
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
					+ phoneNumber));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}

		@JavascriptInterface
		public final void copytext(String text) {
			ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
			// A null text does nothing and shows no toast.
			if (text != null) {
				cmb.setText(text);
				ToastUtil.showToast(HfiveWebActivity.this, "复制成功");
			}
		}

		@JavascriptInterface
		public final void get_reward(String content) {

			// Shows content in a dialog fragment tagged "huodong".
			PlatformHuoDongGetTiShi dialog = new PlatformHuoDongGetTiShi(context);
			dialog.setContentString(content);
			dialog.show(getFragmentManager(), "huodong");
			
		}

		@JavascriptInterface
		public final void qqgroup() {
			// qqgroup and qqgroup3 both join the group key configured in SdkConfig.
			joinQQGroup(SdkConfig.getInstance().getQqGroup());
		}

		@JavascriptInterface
		public final void qqgroup3() {
			joinQQGroup(SdkConfig.getInstance().getQqGroup());
		}

		@JavascriptInterface
		public final void identify() {

			IdentifyProcess idProcess = new IdentifyProcess();
			// The reply arrives on mHandler, where code 103 opens the verification screen.
			idProcess.post(mHandler);
		}

		@JavascriptInterface
		public final void bindPhone(){
			Intent intent = new Intent(HfiveWebActivity.this, MCBindPhoneActivity.class);
			// Started for a result so onActivityResult can reload the page once a user id is
			// present.
			startActivityForResult(intent, requestBindPhone);
		}

	}

}
