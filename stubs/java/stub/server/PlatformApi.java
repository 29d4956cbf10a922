// Stand-in of the SDK's platform server (the com.weldatra.paysdk calls), part of StandInServer.
package stub.server;

import com.google.gson.Gson;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * Accounts, SMS codes, orders, coupons, gifts and messages live in memory. Replies are
 * {"status":1,"msg":"...","data":...} (status 1 ok, else refused with msg). No order is ever paid.
 */
public class PlatformApi {

	private static final String[] PATHS = {"/user/register", "/user/login", "/user/phone_code", "/user/bind_phone",
			"/user/find_pwd_verify", "/user/idcard", "/user/identify", "/user/info", "/user/gifts", "/user/box",
			"/user/coupon_list", "/user/message_list", "/user/message_clear", "/sdk/channel_info",
			"/sdk/activity_url", "/sdk/service_url", "/sdk/public_switch", "/sdk/config_key", "/sdk/lunxun",
			"/sdk/role", "/pay/switch", "/pay/wft_order", "/pay/wx_order", "/pay/saoma_order", "/pay/yl_order",
			"/pay/zfb_order", "/pay/zfb_wap_saoma_order", "/pay/zfb_wap_order", "/pay/ptb_order", "/pay/jd_order",
			"/pay/verify", "/pay/zfb_verify"};
	private static final String[][] GIFTS = {{"1", "新手礼包", "金币x1000，体力x50"},
			{"2", "每日礼包", "金币x200，经验药水x2"}, {"3", "公测礼包", "钻石x100，坐骑碎片x10"}};

	private static final Map<String, User> USERS = new LinkedHashMap<String, User>();
	/** phone → the last code sent to it */
	private static final Map<String, String> CODES = new HashMap<String, String>();
	private static final Map<String, Map<String, String>> ORDERS = new LinkedHashMap<String, Map<String, String>>();
	private static final Map<String, String> KEYS = new HashMap<String, String>();
	/** path → the form of the last call to it */
	private static final Map<String, Map<String, String>> RECEIVED = new HashMap<String, Map<String, String>>();
	private static final Random RANDOM = new Random();
	private static long nextId = 100001;
	private static long nextOrder = 1;

	static class User {
		String id, account = "", password = "", phone = "", nikeName = "", sysid = "", syspwd = "", token = "",
				idcard = "";
		boolean guest;
		final List<Map<String, String>> coupons = new ArrayList<Map<String, String>>();
		final List<Map<String, String>> messages = new ArrayList<Map<String, String>>();
		/** gift id → the code this user claimed */
		final Map<String, String> gifts = new LinkedHashMap<String, String>();
	}

	static void register() {
		for (final String path : PATHS) {
			StandInServer.route(path, new StandInServer.Route() {
				@Override
				public String handle(Map<String, String> form, String body) throws Exception {
					return answer(path, form);
				}
			});
		}
	}

	public static synchronized String tokenOf(String userId) {
		User u = USERS.get(userId);
		return u == null ? null : u.token;
	}

	public static synchronized String accountOf(String userId) {
		User u = USERS.get(userId);
		return u == null ? null : u.account.isEmpty() ? u.sysid : u.account;
	}

	/** The SMS code last sent to this phone (no SMS is sent: tests read it here), null when none. */
	public static synchronized String codeOf(String phone) {
		return CODES.get(phone);
	}

	/** The form the last call to this path sent (tests read what the SDK sends), null when none. */
	public static synchronized Map<String, String> lastForm(String path) {
		return RECEIVED.get(path);
	}

	private static synchronized String answer(String path, Map<String, String> f) throws IOException {
		RECEIVED.put(path, new HashMap<String, String>(f));
		User u = USERS.get(v(f, "user_id"));
		switch (path) {
			case "/user/register":
				return register(f, u);
			case "/user/login":
				return login(f);
			case "/user/phone_code": {
				String phone = v(f, "phone");
				if (!phone.matches("1\\d{10}")) {
					return fail("请输入正确的手机号");
				}
				CODES.put(phone, String.format("%06d", RANDOM.nextInt(1000000)));
				return ok("验证码已发送", "");
			}
			case "/user/find_pwd_verify":
				return codeOk(f) ? ok("验证通过", "") : fail("验证码错误");
			case "/sdk/public_switch":
				return ok("", "010100000000");
			case "/sdk/config_key": {
				String game = v(f, "game_id");
				if (!KEYS.containsKey(game)) {
					KEYS.put(game, UUID.randomUUID().toString().replace("-", "").substring(0, 16));
				}
				return ok("", map("key", KEYS.get(game)));
			}
			case "/sdk/channel_info":
				return ok("", map("qq_number", "800012345", "qq_group_name", "官方玩家群", "qq_group",
						"jq" + v(f, "game_id"), "agreement_html", base() + "front/reg_protocol", "agreement_flag", "1",
						"idcard_required", "1", "guest_pay_mode", "0", "shiwan_switch", "1", "zhushou_url",
						base() + "sdk/zhushou"));
			case "/sdk/activity_url":
				return ok("", map("url", base() + "front/activity?game_id=" + v(f, "game_id") + "&user_id="
						+ v(f, "user_id")));
			case "/sdk/service_url":
				return ok("", map("url", base() + "front/service?game_id=" + v(f, "game_id") + "&user_id="
						+ v(f, "user_id")));
			case "/sdk/lunxun":
				if (u != null && !u.token.equals(v(f, "token"))) {
					return ok("", map("statusCode", "300", "message", "您的账号已在其他设备登录", "time", 60));
				}
				return ok("", map("statusCode", "302", "message", "", "time", 60));
			case "/sdk/role":
				return ok("提交成功", "");
			case "/pay/switch":
				return paySwitch(f, u);
			case "/pay/verify":
			case "/pay/zfb_verify":
				return ORDERS.containsKey(v(f, "out_trade_no")) ? fail("订单未支付") : fail("订单不存在");
			default:
				break;
		}
		if (u == null) {
			return fail("/user/info".equals(path) ? "请重新登录" : "请先登录");
		}
		if (path.startsWith("/pay/")) {
			return order(path, f, u);
		}
		return userCall(path, f, u);
	}

	private static String register(Map<String, String> f, User u) {
		String type = v(f, "register_type");
		String account = v(f, "account");
		String password = v(f, "password");
		String phone = v(f, "phone");
		if ("phone".equals(type)) {
			if (!codeOk(f)) {
				return fail("验证码错误");
			}
			account = phone;
		}
		if (account.isEmpty() || password.isEmpty()) {
			return fail("账号和密码不能为空");
		}
		if (find(account) != null) {
			return fail("账号已被注册");
		}
		// a logged-in guest becomes the account
		if (u == null || !u.guest) {
			u = newUser();
		}
		u.guest = false;
		u.account = account;
		u.password = password;
		if ("phone".equals(type)) {
			u.phone = phone;
			CODES.remove(phone);
		}
		return ok("注册成功", map("status", "1", "userName", account, "password", password));
	}

	private static String login(Map<String, String> f) {
		String account = v(f, "account");
		String password = v(f, "password");
		User u = null;
		if ("youke".equals(v(f, "login_type"))) {
			if (account.isEmpty()) {
				u = newUser();
				u.guest = true;
				u.sysid = "yk" + u.id;
				u.syspwd = String.format("%06d", RANDOM.nextInt(1000000));
			} else {
				for (User user : USERS.values()) {
					if (user.sysid.equals(account) && user.syspwd.equals(password)) {
						u = user;
					}
				}
			}
		} else {
			u = find(account);
			if (u != null && !u.password.equals(password)) {
				u = null;
			}
		}
		if (u == null) {
			return fail("账号或密码错误");
		}
		u.token = UUID.randomUUID().toString().replace("-", "");
		return ok("登录成功", map("userId", u.id, "nikeName", u.nikeName, "fanli", 0, "phoneNumber", u.phone,
				"password", u.password, "account", u.account, "sysid", u.sysid, "syspwd", u.syspwd,
				"platformMoney", "0", "idcards_dstatus", u.idcard.isEmpty() ? "0" : "1", "token", u.token));
	}

	private static String userCall(String path, Map<String, String> f, User u) throws IOException {
		switch (path) {
			case "/user/bind_phone": {
				String phone = v(f, "phone");
				if (!codeOk(f)) {
					return fail("验证码错误");
				}
				User other = find(phone);
				if (other != null && other != u) {
					return fail("该手机号已绑定其他账号");
				}
				u.phone = phone;
				CODES.remove(phone);
				return ok("绑定成功", "");
			}
			case "/user/idcard":
				if (v(f, "real_name").isEmpty()) {
					return fail("请输入真实姓名");
				}
				if (!v(f, "idcard").matches("\\d{17}[\\dXx]")) {
					return fail("请输入正确的身份证号");
				}
				u.idcard = v(f, "idcard");
				return ok("实名认证成功", "");
			case "/user/identify":
				return ok("", map("url", base() + "front/renzhen?user_id=" + u.id));
			case "/user/info":
				return ok("", map("id", u.id, "account", u.account, "nikeName", u.nikeName, "platformMoney", "0",
						"phoneNumber", u.phone, "idcards_dstatus", u.idcard.isEmpty() ? "0" : "1", "icon", "",
						"dengJiIconUrl", "", "sysid", u.sysid, "newKaQuan", usable(u, Double.MAX_VALUE).isEmpty() ? "0" : "1",
						"newMsg", u.messages.isEmpty() ? "0" : "1", "gift", "1", "message", "1", "activity", "1",
						"coupon", "1", "service", "1", "coin", "1", "chatroom", "1", "h5game", "1", "setting", "1"));
			case "/user/gifts": {
				// listing the packs claims one code per pack for this user
				List<Object> list = new ArrayList<Object>();
				for (String[] gift : GIFTS) {
					if (!u.gifts.containsKey(gift[0])) {
						u.gifts.put(gift[0], "LB" + u.id + gift[0] + String.format("%04d", RANDOM.nextInt(10000)));
					}
					list.add(map("name", gift[1], "content", gift[2], "code", u.gifts.get(gift[0])));
				}
				return ok("", map("data", list));
			}
			case "/user/box": {
				List<Object> list = new ArrayList<Object>();
				for (String[] gift : GIFTS) {
					if (u.gifts.containsKey(gift[0])) {
						list.add(map("name", gift[1], "code", u.gifts.get(gift[0])));
					}
				}
				return ok("", map("list", list));
			}
			case "/user/coupon_list":
				return ok("", map("nums", String.valueOf(u.coupons.size()), "list", u.coupons));
			case "/user/message_list":
				return ok("", map("nums", String.valueOf(u.messages.size()), "list", u.messages));
			case "/user/message_clear":
				u.messages.clear();
				return ok("消息已被清空", "");
			default:
				return fail("未知请求");
		}
	}

	private static String paySwitch(Map<String, String> f, User u) {
		List<Object> coupons = new ArrayList<Object>();
		if (u != null) {
			for (Map<String, String> c : usable(u, Double.parseDouble(v(f, "price")))) {
				coupons.add(map("coupon_id", c.get("coupon_id"), "cute", c.get("cute"), "upto", c.get("upto")));
			}
		}
		String rank = u == null || u.guest ? "0" : "3";
		return ok("", map("user_rank", rank, "return_msg", "11111111111", "coupon_list", coupons));
	}

	/** Creates the order (unpaid) and answers what the pay channel needs. */
	private static String order(String path, Map<String, String> f, User u) throws IOException {
		if ("/pay/ptb_order".equals(path)) {
			return fail("玩贝不足"); // the balance is always 0
		}
		double amount = Double.parseDouble(v(f, "price"));
		for (Map<String, String> c : usable(u, amount)) {
			if (c.get("coupon_id").equals(v(f, "coupon_id"))) {
				amount = Math.max(0, amount - Double.parseDouble(c.get("cute")));
			}
		}
		String no = String.format("PF%s%04d", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()), nextOrder++);
		Map<String, String> order = new HashMap<String, String>(f);
		order.put("order_no", no);
		order.put("amount", String.format("%.2f", amount));
		ORDERS.put(no, order);
		String page = base() + "pay/page" + path.substring(4).replace("_order", "") + "?order_no=" + no;
		switch (path) {
			case "/pay/wx_order":
				return ok("", map("order_no", no, "orderNumber", no, "tokenId", "wx" + no));
			case "/pay/saoma_order":
				return ok("", map("order_no", no, "qrcode", "010".equals(v(f, "channel"))
						? "weixin://wxpay/bizpayurl?pr=" + no : "https://qr.alipay.com/" + no));
			case "/pay/zfb_order": {
				String info = "out_trade_no=\"" + no + "\"&subject=\"" + v(f, "subject") + "\"&body=\"" + v(f, "body")
						+ "\"&total_fee=\"" + order.get("amount") + "\"";
				return ok("", map("order_no", no, "orderNumber", no, "orderInfo", info, "sign",
						Integer.toHexString(info.hashCode())));
			}
			case "/pay/jd_order": {
				String time = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
				return ok("", map("order_no", no, "url", base() + "pay/page/jd", "info", map("version", "V2.0",
						"merchant", "110000000001", "device", "", "tradeNum", no, "tradeName", v(f, "product_name"),
						"tradeDesc", v(f, "product_name"), "tradeTime", time, "amount",
						String.valueOf(Math.round(amount * 100)), "currency", "CNY", "note", v(f, "extend"),
						"callbackUrl", v(f, "callback_url"), "notifyUrl", base() + "pay/notify/jd", "ip", "",
						"specCardNo", "", "specId", "", "specName", "", "userType", "BIZ", "userId", u.id,
						"expireTime", "600", "orderType", "1", "industryCategoryCode", "", "sign",
						Integer.toHexString((no + time).hashCode()))));
			}
			default: // wft, yl, zfb wap and zfb web QR open a pay page
				return ok("", map("order_no", no, "url", page));
		}
	}

	private static User newUser() {
		User u = new User();
		u.id = String.valueOf(nextId++);
		u.coupons.add(map("coupon_id", u.id + "01", "name", "新手券", "cute", "1", "upto", "6",
				"end_time", "2099-12-31", "dstatus", "0"));
		u.coupons.add(map("coupon_id", u.id + "02", "name", "限时券", "cute", "5", "upto", "50",
				"end_time", "2020-01-01", "dstatus", "2"));
		u.messages.add(map("title", "欢迎", "content", "欢迎来到游戏，祝您游戏愉快！",
				"create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date())));
		USERS.put(u.id, u);
		return u;
	}

	/** The user with this account or bound phone. */
	private static User find(String name) {
		for (User u : USERS.values()) {
			if (!name.isEmpty() && (name.equals(u.account) || name.equals(u.phone))) {
				return u;
			}
		}
		return null;
	}

	/** Usable coupons ("0") whose threshold the price reaches. */
	private static List<Map<String, String>> usable(User u, double price) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		for (Map<String, String> c : u.coupons) {
			if ("0".equals(c.get("dstatus")) && Double.parseDouble(c.get("upto")) <= price) {
				list.add(c);
			}
		}
		return list;
	}

	private static boolean codeOk(Map<String, String> f) {
		return !v(f, "code").isEmpty() && v(f, "code").equals(CODES.get(v(f, "phone")));
	}

	private static String base() {
		return StandInServer.address;
	}

	private static String v(Map<String, String> f, String key) {
		String value = f.get(key);
		return value == null ? "" : value;
	}

	@SuppressWarnings("unchecked")
	private static <T> Map<String, T> map(Object... pairs) {
		Map<String, T> m = new LinkedHashMap<String, T>();
		for (int i = 0; i < pairs.length; i += 2) {
			m.put((String) pairs[i], (T) pairs[i + 1]);
		}
		return m;
	}

	private static String ok(String msg, Object data) {
		return new Gson().toJson(map("status", 1, "msg", msg, "data", data));
	}

	private static String fail(String msg) {
		return new Gson().toJson(map("status", 0, "msg", msg));
	}
}
