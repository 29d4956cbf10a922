package com.weldatra.paysdk.http.process;

import static com.weldatra.paysdk.SdkTestSupport.app;
import static com.weldatra.paysdk.SdkTestSupport.logInNewAccount;
import static com.weldatra.paysdk.SdkTestSupport.startServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.weldatra.paysdk.SdkTestSupport.Replies;
import com.weldatra.paysdk.bean.UserInfo;
import com.weldatra.paysdk.bean.UserInfoHolder;
import com.weldatra.paysdk.entity.UserRegister;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.PlatformApi;

@RunWith(RobolectricTestRunner.class)
public class UserLoginProcessTest {

	private final Replies replies = new Replies();

	private Object login(String account, String password, String type, int what) throws Exception {
		UserLoginProcess process = new UserLoginProcess();
		process.setAccount(account);
		process.setPassword(password);
		process.setLoginType(type);
		process.post(replies);
		return replies.next(what).obj;
	}

	private Object register(String type, String name, String code, int what) throws Exception {
		YoukeRegisterProcess process = new YoukeRegisterProcess(app());
		if ("phone".equals(type)) {
			process.setMobile(name);
			process.setToken(code);
		} else {
			process.setUsername(name);
		}
		process.setPassword("pw1234");
		process.setRegisterType(type);
		process.post(replies);
		return replies.next(what).obj;
	}

	/** Sends an SMS code (5) and returns it. */
	private String code(String phone) throws Exception {
		PhoneCodeRequest request = new PhoneCodeRequest();
		request.setPhone(phone);
		request.post(replies);
		replies.next(5);
		return PlatformApi.codeOf(phone);
	}

	@Test
	public void guestAndAccountLoginAndRegister() throws Exception {
		startServer();
		UserInfoHolder.getInstance().userInfo = new UserInfo();
		UserInfo guest = (UserInfo) login("", "", "youke", 1);
		assertTrue(guest.getSysid().startsWith("yk"));
		assertFalse(guest.getToken().isEmpty());
		assertEquals(guest.getUserId(), ((UserInfo) login(guest.getSysid(), guest.getSyspwd(), "youke", 1)).getUserId());

		String account = "a" + System.nanoTime();
		UserRegister registered = (UserRegister) register("account", account, null, 3);
		assertEquals("1", registered.getStatus());
		assertEquals(account, registered.getUserName());
		assertEquals("账号已被注册", register("account", account, null, 4));
		assertEquals(account, ((UserInfo) login(account, "pw1234", "putong", 1)).getAccount());
		assertEquals("账号或密码错误", login(account, "wrong", "putong", 2));
	}

	@Test
	public void smsCodeRegistersVerifiesAndBindsAPhone() throws Exception {
		startServer();
		UserInfoHolder.getInstance().userInfo = new UserInfo();
		PhoneCodeRequest bad = new PhoneCodeRequest();
		bad.setPhone("123");
		bad.post(replies);
		assertEquals("请输入正确的手机号", replies.next(6).obj);
		String phone = String.format("139%08d", System.nanoTime() % 100000000);
		assertEquals(phone, ((UserRegister) register("phone", phone, code(phone), 3)).getUserName());

		String code = code(phone);
		FindPwdVerifyRequest verify = new FindPwdVerifyRequest();
		verify.setPhone(phone);
		verify.setCode("x" + code);
		verify.post(replies);
		replies.next(131);
		verify.setCode(code);
		verify.post(replies);
		replies.next(130);

		logInNewAccount();
		String other = String.format("138%08d", System.nanoTime() % 100000000);
		code = code(other);
		BindPhoneProcess bind = new BindPhoneProcess();
		bind.setPhone(other);
		bind.setCode("x" + code);
		bind.post(replies);
		assertEquals("验证码错误", replies.next(11).obj);
		bind.setCode(code);
		bind.post(replies);
		assertEquals("绑定成功", replies.next(10).obj);
	}
}
