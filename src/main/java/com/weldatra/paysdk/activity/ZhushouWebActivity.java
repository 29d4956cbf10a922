/*
 * Shows the web page from the "html" intent extra with in-page navigation. The header back arrow
 * and the device back key both go through goBack: it steps back in WebView history and closes the
 * activity only when there is no history left. The close icon finishes at once. It reuses
 * WFTWebActivity.PageClient for the progress bar and error page but registers no JavaScript
 * bridge.
 */
package com.weldatra.paysdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.weldatra.paysdk.dialog.DialogUtil;

/**
 * 助手页面
 */
public class ZhushouWebActivity extends Activity {

	private WebView mwv;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(DialogUtil.getIdByName(getApplication(), "layout", "zs_download_web"));
		ProgressBar bar = (ProgressBar) findViewById(DialogUtil.getIdByName(getApplication(), "id", "mch_pb"));
		TextView title = (TextView) findViewById(DialogUtil.getIdByName(getApplication(), "id", "tv_mch_header_title"));
		title.setText("助手");
		mwv = (WebView) findViewById(DialogUtil.getIdByName(getApplication(), "id", "zhushou_web"));
		ImageView close = (ImageView) findViewById(DialogUtil.getIdByName(getApplication(), "id", "iv_mch_header_close"));
		ImageView back = (ImageView) findViewById(DialogUtil.getIdByName(getApplication(), "id", "iv_mch_header_back"));
		// Only the close icon is made visible here. The back icon keeps whatever visibility the
		// layout gives it, even though its listener is attached below.
		close.setVisibility(View.VISIBLE);
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goBack();
			}
		});
		mwv.getSettings().setJavaScriptEnabled(true);
		mwv.setWebViewClient(new WFTWebActivity.PageClient(bar));
		mwv.loadUrl(getIntent().getStringExtra("html"));
	}

	/** 网页能后退就后退，否则关闭 */
	private void goBack() {
		if (mwv.canGoBack()) {
			mwv.goBack();
		} else {
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key, which stops the default finish and leaves goBack
		// to choose between history and closing.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		mwv.destroy();
		super.onDestroy();
	}
}
