/*
 * A stand-in for the pay server, which can't be had here; for tests only. The JDK's HTTP server on
 * 127.0.0.1 and a free port. It reads the form field "p" as the app writes it (DESede, the app's key)
 * and answers an order query (order_id) or a payment report (orderId) in the form that
 * HReaderRechargeUtils reads. It is billing: every order is unpaid unless a test's own call marks it
 * paid or pending.
 */
package payserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.welrofen.jjread.hreader.utils.HReaderDESedeCodec;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PayServerStub {

	private static final String KEY = "YOUR_DESEDE_KEY";
	private static final int PENDING = 0, PAID = 1, UNPAID = 2;

	private final HttpServer server;
	private final Map<String, Integer> orders = new ConcurrentHashMap<>();
	private final Map<String, Integer> queries = new ConcurrentHashMap<>();

	public PayServerStub() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this::answer);
		server.start();
	}

	public String getAddress() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void pay(String orderId) {
		orders.put(orderId, PAID);
	}

	public void setPending(String orderId) {
		orders.put(orderId, PENDING);
	}

	public int getQueries(String orderId) {
		return queries.getOrDefault(orderId, 0);
	}

	public void stop() {
		server.stop(0);
	}

	private void answer(HttpExchange exchange) throws IOException {
		Map<String, String> form = fields(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
		Map<String, String> params = fields(HReaderDESedeCodec.decrypt(form.get("p"), KEY));
		String answer;
		if (params.containsKey("order_id")) {
			String orderId = params.get("order_id");
			queries.merge(orderId, 1, Integer::sum);
			String res = "{\"status\":" + orders.getOrDefault(orderId, UNPAID) + "}";
			answer = "{\"status\":0,\"res\":\"" + HReaderDESedeCodec.encrypt(res, KEY) + "\"}";
		} else if (orders.getOrDefault(params.get("orderId"), UNPAID) == PAID) {
			answer = "{\"status\":0,\"msg\":\"paid\"}";
		} else {
			answer = "{\"status\":1,\"msg\":\"unpaid\"}";
		}
		byte[] body = answer.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}

	private static Map<String, String> fields(String text) {
		Map<String, String> fields = new HashMap<>();
		for (String field : text.split("&")) {
			int eq = field.indexOf('=');
			if (eq > 0) {
				fields.put(URLDecoder.decode(field.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(field.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return fields;
	}
}
