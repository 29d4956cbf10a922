// Stand-in of the fusion server (the com.belvenor.jqgamesdk calls), part of StandInServer.
package stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class FusionApi {

	/** fusion uid → its platform user id, for the users that logged in */
	private static final Map<String, String> USERS = new ConcurrentHashMap<String, String>();
	/** fusion uid → the last role info it sent */
	private static final Map<String, JsonObject> ROLES = new ConcurrentHashMap<String, JsonObject>();
	private static final AtomicLong ORDER_NO = new AtomicLong();

	static void register() {
		StandInServer.route("/fusion/login", new StandInServer.Route() {
			@Override
			public String handle(Map<String, String> form, String body) {
				JsonObject request = parse(body);
				String userId = text(request, "user_id");
				String token = PlatformApi.tokenOf(userId);
				if (token == null) {
					return reply("30010", "用户不存在", new JsonObject());
				}
				if (!token.equals(text(request, "sign_token"))) {
					return reply("30002", "token错误", new JsonObject());
				}
				String uid = "jq" + userId;
				USERS.put(uid, userId);
				JsonObject result = new JsonObject();
				result.addProperty("uid", uid);
				result.addProperty("userName", PlatformApi.accountOf(userId));
				result.addProperty("token", UUID.randomUUID().toString());
				return reply("00000", "登录成功", result);
			}
		});
		StandInServer.route("/fusion/add_order", new StandInServer.Route() {
			@Override
			public String handle(Map<String, String> form, String body) {
				JsonObject request = parse(body);
				if (!USERS.containsKey(text(request, "uid"))) {
					return reply("30010", "用户未登录", new JsonObject());
				}
				if (!positive(text(request, "order_amount"))) {
					return reply("30020", "金额错误", new JsonObject());
				}
				JsonObject result = new JsonObject();
				result.addProperty("orderId", "JQ" + System.currentTimeMillis() + ORDER_NO.incrementAndGet());
				return reply("00000", "下单成功", result);
			}
		});
		StandInServer.route("/fusion/role_info", new StandInServer.Route() {
			@Override
			public String handle(Map<String, String> form, String body) {
				JsonObject request = parse(body);
				ROLES.put(text(request, "uid"), request);
				return reply("00000", "成功", new JsonObject());
			}
		});
	}

	/** The last role info the fusion uid sent, null when none (tests read it here). */
	public static JsonObject roleOf(String uid) {
		return ROLES.get(uid);
	}

	private static JsonObject parse(String body) {
		return new Gson().fromJson(body, JsonObject.class);
	}

	private static String text(JsonObject json, String key) {
		JsonElement value = json.get(key);
		return value == null || value.isJsonNull() ? "" : value.getAsString();
	}

	private static boolean positive(String amount) {
		try {
			return new BigDecimal(amount).signum() > 0;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	private static String reply(String code, String message, JsonObject body) {
		JsonObject head = new JsonObject();
		head.addProperty("responseCode", code);
		head.addProperty("responseMsg", message);
		JsonObject reply = new JsonObject();
		reply.add("head", head);
		reply.add("body", body);
		return reply.toString();
	}
}
