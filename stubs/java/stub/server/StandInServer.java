/*
 * Stand-in of the SDK's server (the platform calls of com.weldatra.paysdk and the fusion calls of
 * com.belvenor.jqgamesdk): a small HTTP server on this machine that keeps its data in memory and
 * computes each reply from the request. It is not the real server. Every payment stays unpaid.
 * Run it on its own with `mvn -q compile exec:java -Dexec.mainClass=stub.server.StandInServer`; tests call start().
 */
package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandInServer {

	/** One endpoint: the form fields (query and urlencoded body) and the raw body in, the reply out. */
	public interface Route {
		String handle(Map<String, String> form, String body) throws Exception;
	}

	private static final Map<String, Route> ROUTES = new ConcurrentHashMap<String, Route>();
	private static HttpServer server;
	/** The address it listens on, from which the pages it names are built. */
	static String address;

	public static void route(String path, Route route) {
		ROUTES.put(path, route);
	}

	/** Starts the server on the port of the given address (the SDK's setting), once. */
	public static synchronized void start(String address) throws IOException {
		if (server != null) {
			return;
		}
		PlatformApi.register();
		FusionApi.register();
		StandInServer.address = address;
		URI uri = URI.create(address);
		server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				answer(exchange);
			}
		});
		server.start();
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	private static void answer(HttpExchange exchange) throws IOException {
		String body = read(exchange.getRequestBody());
		Map<String, String> form = parseForm(exchange.getRequestURI().getRawQuery());
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		if (type == null || !type.contains("json")) {
			form.putAll(parseForm(body));
		}
		Route route = ROUTES.get(exchange.getRequestURI().getPath());
		int status = 200;
		String reply;
		if (route == null) {
			status = 404;
			reply = "{}";
		} else {
			try {
				reply = route.handle(form, body);
			} catch (Exception e) {
				status = 500;
				reply = "{}";
			}
		}
		byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) > 0) {
			out.write(buffer, 0, n);
		}
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}

	static Map<String, String> parseForm(String text) throws IOException {
		Map<String, String> form = new HashMap<String, String>();
		if (text == null || text.isEmpty()) {
			return form;
		}
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
						URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return form;
	}

	/** Reads the SDK's server address setting (sdk_server_url) from the project's res/values. */
	static String addressSetting() throws IOException {
		String xml = new String(Files.readAllBytes(new File("src/main/res/values/strings.xml").toPath()),
				StandardCharsets.UTF_8);
		Matcher m = Pattern.compile("name=\"sdk_server_url\">([^<]+)<").matcher(xml);
		if (!m.find()) {
			throw new IOException("sdk_server_url not set");
		}
		return m.group(1).trim();
	}

	public static void main(String[] args) throws Exception {
		String address = addressSetting();
		start(address);
		System.out.println("stand-in server listening on " + address);
	}
}
