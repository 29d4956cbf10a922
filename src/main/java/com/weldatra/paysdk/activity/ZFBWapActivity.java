package com.weldatra.paysdk.activity;

/**
 * 支付宝 wap、网页扫码支付页面：支付成功返回 998 和订单号 "num"
 */
public class ZFBWapActivity extends WFTWebActivity {

	public ZFBWapActivity() {
		paidResultCode = 998;
	}
}
