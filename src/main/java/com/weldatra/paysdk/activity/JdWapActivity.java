/*
 * Shows a web payment page. onCreate reads the page URL from the "html" extra and a serialized
 * PayInfo from "info", then hands both to initView. initView URL-encodes each PayInfo value into
 * its own field, joins them into a form body and posts it to the URL in a WebView. MyWebViewClient
 * shows the progress bar while a page loads, replaces the page with a bundled one on load errors,
 * and cancels the load on certificate errors. The page can close the activity through the
 * JavaScript object "contact", and so can the header back icon and the back key.
 */
package com.weldatra.paysdk.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.weldatra.paysdk.bean.PayInfo;
import com.weldatra.paysdk.dialog.DialogUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.util.EncodingUtils;

public class JdWapActivity extends Activity {
    /**
     * Created in initView from the layout, so it is null until onCreate has run initView.
     */
    private WebView mwv;
    /**
     * Order data taken from the launching Intent in onCreate; initView dereferences it, so it must
     * be set first.
     */
    private PayInfo info;
    private String sign, industryCategoryCode, orderType, expireTime, userId, userType, specCardNo
            , specId, specName, ip, notifyUrl, callbackUrl, note, currency, amount, tradeTime, tradeNum
            , tradeDesc, tradeName, version, merchant, device;
    /**
     * Loading indicator toggled by MyWebViewClient; onCreate looks it up before initView starts
     * the first load, so the callbacks never see it unset.
     */
    private ProgressBar bar;

    private void initView( final String url) {
        try {
            this.version = URLEncoder.encode(info.getVersion(), "UTF-8");
            this.merchant = URLEncoder.encode(info.getMerchant(), "UTF-8");
            this.device = URLEncoder.encode(info.getDevice(), "UTF-8");
            this.tradeNum = URLEncoder.encode(info.getTradeNum(), "UTF-8");
            this.tradeName = URLEncoder.encode(info.getTradeName(), "UTF-8");
            this.tradeDesc = URLEncoder.encode(info.getTradeDesc(), "UTF-8");
            this.tradeTime = URLEncoder.encode(info.getTradeTime(), "UTF-8");
            this.amount = URLEncoder.encode(info.getAmount(), "UTF-8");
            this.currency = URLEncoder.encode(info.getCurrency(), "UTF-8");
            this.note = URLEncoder.encode(info.getNote(), "UTF-8");
            this.callbackUrl = URLEncoder.encode(info.getCallbackUrl(), "UTF-8");
            this.notifyUrl = URLEncoder.encode(info.getNotifyUrl(), "UTF-8");
            this.ip = URLEncoder.encode(info.getIp(), "UTF-8");
            this.specCardNo = URLEncoder.encode(info.getSpecCardNo(), "UTF-8");
            this.specId = URLEncoder.encode(info.getSpecId(), "UTF-8");
            this.specName = URLEncoder.encode(info.getSpecName(), "UTF-8");
            this.userType = URLEncoder.encode(info.getUserType(), "UTF-8");
            this.userId = URLEncoder.encode(info.getUserId(), "UTF-8");
            this.expireTime = URLEncoder.encode(info.getExpireTime(), "UTF-8");
            this.orderType = URLEncoder.encode(info.getOrderType(), "UTF-8");
            this.industryCategoryCode = URLEncoder.encode(info.getIndustryCategoryCode(), "UTF-8");
            this.sign = URLEncoder.encode(info.getSign(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this catch does not run in
            // practice.
            e.printStackTrace();
        }
        // The title and back icon are only touched when the layout contains them; the WebView is
        // used without such a check.
        TextView mTitleTV = (TextView) findViewById(DialogUtil.getIdByName(getApplication(), "id", "tv_mch_header_title"));
        if (mTitleTV != null) {
            mTitleTV.setText("支付");
        }
        mwv = (WebView) findViewById(DialogUtil.getIdByName(getApplication(), "id", "pay_web2"));
        ImageView mBackImageView = (ImageView) findViewById(DialogUtil.getIdByName(getApplication(), "id", "iv_mch_header_back"));
        if (mBackImageView != null) {
            mBackImageView.setVisibility(View.VISIBLE);
            mBackImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        // JavaScript must be on for the page to reach the "contact" bridge registered next.
        mwv.getSettings().setJavaScriptEnabled(true);
        final ContactPlugin cp = new ContactPlugin();
        mwv.addJavascriptInterface(cp, "contact");
        mwv.setWebViewClient(new MyWebViewClient());
        // Builds key=value pairs in a fixed order, with sign last; the values were already encoded
        // above and are not encoded again here.
        String postData = "version=" + version + "&merchant=" + merchant + "&device=" + device
                + "&tradeNum=" + tradeNum + "&tradeName=" + tradeName + "&tradeDesc=" + tradeDesc
                + "&tradeTime=" + tradeTime + "&amount=" + amount + "&currency=" + currency + "&note=" + note
                + "&callbackUrl=" + callbackUrl + "&notifyUrl=" + notifyUrl + "&ip=" + ip + "&specCardNo=" + specCardNo
                + "&specId=" + specId + "&specName=" + specName + "&userType=" + userType + "&userId=" + userId
                + "&expireTime=" + expireTime + "&orderType=" + orderType + "&industryCategoryCode=" + industryCategoryCode
                + "&sign=" + sign;
        // postUrl sends the body as a POST request to url, not as a query string on a GET.
        mwv.postUrl(url, EncodingUtils.getBytes(postData, "BASE64"));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must come before setContentView, or Android throws once content has
        // been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(DialogUtil.getIdByName(getApplication(), "layout", "zfb_web_pay"));
        bar = (ProgressBar) findViewById(DialogUtil.getIdByName(getApplication(), "id", "mch_pb"));
        // The "html" extra holds the address that initView posts to, not markup.
        String payUrl = getIntent().getStringExtra("html");
        this.info = (PayInfo) getIntent().getSerializableExtra("info");
        initView(payUrl);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the activity instead of stepping back through the WebView's page history.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Registered as the JavaScript object "contact"; a page script that calls
     * contact.rechargeSuccess(status) closes the activity, and status is not read.
     */
    public final class ContactPlugin {
        @JavascriptInterface
        public final void rechargeSuccess(String status) {
            finish();
        }
    }

    class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            bar.setVisibility(View.GONE);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            bar.setVisibility(View.VISIBLE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the WebView load every link the page follows, so the flow stays
            // inside this activity.
            return false;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            //设置加载错误时候显示的页面
            view.loadUrl("file:///android_asset/network_error.html"); //在/assets/下创建这个网页
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // cancel aborts the load on any certificate error instead of proceeding.
            handler.cancel();
        }
    }
}
