/*
 * Hosts a WebView that loads the URL passed in the "html" extra, with JavaScript on and a bridge
 * object exposed to pages as "contact". MyWebViewClient keeps ordinary links inside the view and
 * hands some app-scheme and download links to other apps. It shows a bundled error page on load
 * errors and stops loading on certificate errors. Page script can close the screen, copy text or
 * call an empty qqgroup hook through ContactPlugin; the close button returns result code
 * SMRZ_CODE.
 */
package com.weldatra.paysdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.weldatra.paysdk.utils.MCHInflaterUtils;
import com.weldatra.paysdk.utils.ToastUtil;

@SuppressLint("SetJavaScriptEnabled")
public class MCSMRZActivity extends Activity {
	
	private final int SMRZ_CODE = 11;
	private WebView webView;
	private ImageView back;
	
	
	private Context context;
	
	private String html;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// 初始化
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		context = this;
		
		setContentView(MCHInflaterUtils.getLayout(context, "activity_mch_smrz"));
		
		// initData must run first, since initView passes html straight to loadUrl.
		initData();
		initView();
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	private void initData() {
		Intent intent=getIntent();
		html=intent.getStringExtra("html");
	}

	
	private void initView() {
		
		back=(ImageView) findViewById(MCHInflaterUtils.getControl(context, "qw_smrz_close"));
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
		      //隐藏虚拟键盘
		      ((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
		      MCSMRZActivity.this.getWindow().getDecorView().getWindowToken(), 0);
		      // Reports result code 11 with an empty intent before closing; the page-driven finish
		      // in ContactPlugin sets no result.
		      Intent intent = new Intent();
		        setResult(SMRZ_CODE, intent);
				finish();
			}
		});
		
		webView=(WebView) findViewById(MCHInflaterUtils.getControl(context, "qw_smrz_wv"));
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new MyWebViewClient());
		webView.addJavascriptInterface(new ContactPlugin(), "contact");
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
		
		webView.loadUrl(html);
		
	}
	
	class MyWebViewClient extends WebViewClient {


		// 防止加载网页时调起系统浏览器
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// These are substring checks, not scheme parsing: e.g. a URL containing "tp=download"
			// anywhere goes to an external app via ACTION_VIEW, and everything else loads in this
			// same WebView. Returning true means the WebView never follows a link on its own.
			if (url.contains("mqqwpa://") || url.contains("mobileqq") || url.contains("weixin://wap/pay?")
					|| url.contains("platformapi/startapp") || url.contains("tp=download")) {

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

		// 加载网页错误时刷新出来错误页面
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			view.loadUrl("file:///android_asset/network_error.html");
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);

		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}

		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {

			// Cancelling aborts the load on any certificate error, so the page is not shown.
			handler.cancel(); // 证书无效时停止加载
		}

	}
	
	
	public final class ContactPlugin  {
		@JavascriptInterface
		public final void qqgroup(){
			
		}
		
		@JavascriptInterface
		public final void finish(){
			ToastUtil.showToast(MCSMRZActivity.this, "提交成功");
			MCSMRZActivity.this.finish();
			
			
		}
		
		@JavascriptInterface
		public final void paydone(){
			// Calls the plugin's own finish, not the activity's, so it too shows the submitted
			// toast and closes the screen.
			this.finish();
		}
		
		@JavascriptInterface
		public final void copytext(String copyText) {
			 ClipboardManager clip = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE); 
			 // A null argument from script is ignored: nothing is copied and no toast appears.
			 if (copyText != null) {
				    clip.setText(copyText); 
				    ToastUtil.showToast(MCSMRZActivity.this, "复制成功");
			}
		}
		
	}
	

}
