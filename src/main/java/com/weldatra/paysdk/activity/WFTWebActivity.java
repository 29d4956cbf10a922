/*
 * Loads the URL from the "html" intent extra into a WebView with JavaScript on. PageClient shows a
 * progress bar while pages load and swaps in a bundled error page when a load fails. The page
 * reports completion through the "contact" bridge. On a paid status the activity sets
 * paidResultCode, with the order number from SdkConfig as the "num" extra, then finishes. Any
 * other status finishes without setting a result, so the caller sees the default canceled code.
 * ZFBWapActivity changes only paidResultCode, to 998.
 */
package com.weldatra.paysdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.weldatra.paysdk.config.SdkConfig;
import com.weldatra.paysdk.dialog.DialogUtil;

/**
 * 微信 H5、银联支付页面：支付成功返回 999 和订单号 "num"
 */
public class WFTWebActivity extends Activity {

	/** 支付成功时返回的结果码 */
	protected int paidResultCode = 999;
	/**
	 * Kept as a field so onDestroy destroys the same WebView that onCreate set up and loaded.
	 */
	private WebView mwv;

	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(DialogUtil.getIdByName(getApplication(), "layout", "zfb_web_pay"));
		ProgressBar bar = (ProgressBar) findViewById(DialogUtil.getIdByName(getApplication(), "id", "mch_pb"));
		TextView title = (TextView) findViewById(DialogUtil.getIdByName(getApplication(), "id", "tv_mch_header_title"));
		title.setText("支付");
		ImageView back = (ImageView) findViewById(DialogUtil.getIdByName(getApplication(), "id", "iv_mch_header_back"));
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mwv = (WebView) findViewById(DialogUtil.getIdByName(getApplication(), "id", "pay_web2"));
		mwv.getSettings().setJavaScriptEnabled(true);
		// Registered before loadUrl because an interface added to a WebView is only visible to
		// pages loaded after it is added.
		mwv.addJavascriptInterface(new ContactPlugin(), "contact");
		mwv.setWebViewClient(new PageClient(bar));
		mwv.loadUrl(getIntent().getStringExtra("html"));
	}

	@Override
	protected void onDestroy() {
		mwv.destroy();
		super.onDestroy();
	}

	/** 加载时显示进度条，出错时显示 network_error.html（ZhushouWebActivity 共用） */
	static class PageClient extends WebViewClient {
		private ProgressBar bar;

		PageClient(ProgressBar bar) {
			this.bar = bar;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			bar.setVisibility(View.VISIBLE);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			bar.setVisibility(View.GONE);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// The failed page is replaced by an asset page in the same WebView, so the URL that
			// failed is not shown to the user.
			view.loadUrl("file:///android_asset/network_error.html");
		}
	}

	/** 页面支付完成时调用 contact.rechargeSuccess(status)，"1"/"success" 为已支付 */
	public final class ContactPlugin {
		@JavascriptInterface
		public final void rechargeSuccess(String status) {
			// Putting the constant first makes a null status count as unpaid instead of throwing.
			if ("1".equals(status) || "success".equals(status)) {
				// The order number is read from the SdkConfig singleton when the page calls back,
				// so it must already hold the current order by then.
				setResult(paidResultCode, new Intent().putExtra("num", SdkConfig.getInstance().getOutTradeNo()));
			}
			// Runs for every status, so an unpaid report still closes the page without a 999/998
			// result.
			finish();
		}
	}
}
