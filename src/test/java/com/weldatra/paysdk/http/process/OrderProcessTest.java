package com.weldatra.paysdk.http.process;

import static com.weldatra.paysdk.SdkTestSupport.logInNewAccount;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;

import com.lidroid.xutils.http.RequestParams;
import com.weldatra.paysdk.SdkTestSupport.Replies;
import com.weldatra.paysdk.bean.PayInfo;
import com.weldatra.paysdk.config.SdkConfig;
import com.weldatra.paysdk.entity.PaySwitchInfo;
import com.weldatra.paysdk.entity.ZFBVerificationResult;
import com.weldatra.paysdk.http.request.JdOrderRequest;
import com.weldatra.paysdk.http.request.ZfbVerifyRequest;
import com.weldatra.paysdk.utils.RequestParamUtil;

import org.apache.http.entity.StringEntity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class OrderProcessTest {

	private final Replies replies = new Replies();
	private final SdkConfig config = SdkConfig.getInstance();

	private static RequestParams body(String form) throws Exception {
		RequestParams params = new RequestParams();
		params.setBodyEntity(new StringEntity(form));
		return params;
	}

	@Test
	public void paySwitchThenEachOrderKeepsItsNumber() throws Exception {
		logInNewAccount();
		PaySwitchProcess paySwitch = new PaySwitchProcess();
		paySwitch.setPrice("6.00");
		paySwitch.post(replies);
		PaySwitchInfo info = (PaySwitchInfo) replies.next(69).obj;
		assertEquals("11111111111", info.getReturn_msg());
		assertEquals("3", info.getUser_rank());
		assertEquals("1", info.getCoupon_list().get(0).getCute());

		Object[][] orders = {{new WftOrderProcess(), 34}, {new WxOrderProcess(), 66}, {new SaomaOrderProcess(), 87},
				{new YlOrderProcess(), 129}, {new ZfbOrderProcess(), 7}, {new ZfbWapSaomaOrderProcess(), 87},
				{new ZfbWapOrderProcess(), 71}};
		for (Object[] order : orders) {
			OrderProcess process = (OrderProcess) order[0];
			process.setProductName("钻石");
			process.setPrice("6.00");
			String before = config.getOutTradeNo();
			Method dispatch;
			try {
				dispatch = process.getClass().getMethod("post", Handler.class);
			} catch (NoSuchMethodException e) {
				dispatch = process.getClass().getMethod("send", Handler.class);
			}
			dispatch.invoke(process, replies);
			Object obj = replies.next((Integer) order[1]).obj;
			String no = config.getOutTradeNo();
			assertNotEquals(before, no);
			if (obj instanceof ZFBVerificationResult) {
				obj = ((ZFBVerificationResult) obj).getOrderNumber();
			}
			assertTrue(process + " " + obj, process instanceof WxOrderProcess || ((String) obj).contains(no));
		}
	}

	@Test
	public void ordersStayUnpaid() throws Exception {
		logInNewAccount();
		PtbPayOrderProcess ptb = new PtbPayOrderProcess();
		ptb.setPrice("6.00");
		ptb.send(replies);
		assertEquals("玩贝不足", replies.next(23).obj);

		JdOrderProcess jd = new JdOrderProcess();
		jd.setProductName("钻石");
		jd.setPrice("6.00");
		new JdOrderRequest(replies).send(config.getJdOrderUrl(), body(jd.buildParams()));
		PayInfo payInfo = (PayInfo) replies.next(86).getData().getSerializable("info");
		assertEquals(config.getOutTradeNo(), payInfo.getTradeNum());
		assertEquals("600", payInfo.getAmount());
		assertTrue(((String) replies.next(84).obj).endsWith("pay/page/jd"));

		VerifyOrderProcess.send(replies);
		assertEquals("订单未支付", replies.next(17).obj);
		new ZfbVerifyRequest(replies).send(config.getZfbVerifyUrl(), body(RequestParamUtil.getRequestParamString(
				Collections.singletonMap("out_trade_no", config.getOutTradeNo()))));
		assertEquals("订单未支付", replies.next(17).obj);
	}
}
