/*
 * Stand-in for the app's server (gghd-interface), which can't be had here: a small working
 * replacement on the JDK's HttpServer, bound to 127.0.0.1, with in-memory state (Store) seeded
 * from seed.json beside this file. It answers GET queries, url-encoded POST forms and multipart
 * posts alike, in the app's envelope {"respCode":0,"respMsg":"...","data":...}. Operator calls
 * under /operator/ stand in for the other side of the server (shippers, receivers, reviewers);
 * kept files are served under /files/ (a part of one for "Range: bytes=a-b"). Run alone on port
 * 8086 (or the port of the first argument to main): mvn -B -q test-compile exec:java -Dexec.mainClass=com.fenrolor.stubserver.StubServer -Dexec.classpathScope=test
 */
package com.fenrolor.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class StubServer {
	public static final String APP_PATH = "/gghd-interface/";
	public static final String OPERATOR_PATH = "/operator/";
	public static final String FILES_PATH = "/files/";

	/** One endpoint: returns the envelope's data (JSONObject, JSONArray, String or null). */
	public interface Endpoint {
		Object handle(Call call) throws Refusal;
	}

	/** Refuses a request: respCode 1 with this message. */
	public static class Refusal extends Exception {
		public Refusal(String message) {
			super(message);
		}
	}

	/** An uploaded file of a multipart post. */
	public static class Upload {
		public final String fileName;
		public final byte[] bytes;

		Upload(String fileName, byte[] bytes) {
			this.fileName = fileName;
			this.bytes = bytes;
		}
	}

	/** A request's parameters (query, form and multipart fields) and uploads. */
	public static class Call {
		public final Map<String, String> params = new LinkedHashMap<String, String>();
		public final Map<String, Upload> files = new LinkedHashMap<String, Upload>();

		public String param(String name) {
			return params.get(name);
		}

		public String require(String name) throws Refusal {
			String value = params.get(name);
			if (value == null || value.trim().isEmpty()) {
				throw new Refusal("缺少参数" + name);
			}
			return value.trim();
		}

		public int intParam(String name, int fallback) {
			try {
				return Integer.parseInt(params.get(name).trim());
			} catch (RuntimeException e) {
				return fallback;
			}
		}
	}

	private final Map<String, Endpoint> endpoints = new HashMap<String, Endpoint>();
	private final Map<String, Endpoint> operatorCalls = new HashMap<String, Endpoint>();
	public final Store store;
	private HttpServer http;

	public StubServer() {
		store = new Store(this);
		Basics.register(this);
		Accounts.register(this);
		OrderPool.register(this);
		MyOrders.register(this);
		Wallet.register(this);
		Profile.register(this);
		Settings.register(this);
	}

	/** Registers an app endpoint by its path under /gghd-interface/, e.g. "area/getArea". */
	public void endpoint(String path, Endpoint endpoint) {
		endpoints.put(path, endpoint);
	}

	/** Registers an operator call by its path under /operator/. */
	public void operator(String path, Endpoint endpoint) {
		operatorCalls.put(path, endpoint);
	}

	/** Starts on 127.0.0.1 at the port (0: a free one). */
	public StubServer start(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				serve(exchange);
			}
		});
		http.setExecutor(Executors.newCachedThreadPool());
		http.start();
		return this;
	}

	public void stop() {
		if (http != null) {
			http.stop(0);
			http = null;
		}
	}

	public int port() {
		return http.getAddress().getPort();
	}

	/** The base the app's Constant.serverUrl is set to. */
	public String url() {
		return "http://127.0.0.1:" + port() + "/gghd-interface";
	}

	public String fileUrl(String name) {
		return "http://127.0.0.1:" + port() + FILES_PATH + name;
	}

	/** Calls an operator action directly (tests), as /operator/path would. */
	public Object operate(String path, Map<String, String> params) throws Refusal {
		Call call = new Call();
		call.params.putAll(params);
		Endpoint operator = operatorCalls.get(path);
		if (operator == null) {
			throw new IllegalArgumentException("no operator call " + path);
		}
		synchronized (store) {
			return operator.handle(call);
		}
	}

	private void serve(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		try {
			if (path.startsWith(FILES_PATH)) {
				byte[] file = store.file(path.substring(FILES_PATH.length()));
				String range = exchange.getRequestHeaders().getFirst("Range");
				if (file == null) {
					send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
				} else if (range != null && range.matches("bytes=\\d+-\\d+")) {
					// a part, as "Range: bytes=a-b" asks (b clamped to the last byte)
					String[] ends = range.substring("bytes=".length()).split("-");
					int from = Integer.parseInt(ends[0]);
					int to = Math.min(Integer.parseInt(ends[1]), file.length - 1);
					if (from > to) {
						exchange.getResponseHeaders().set("Content-Range", "bytes */" + file.length);
						send(exchange, 416, "text/plain", new byte[0]);
					} else {
						exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + file.length);
						send(exchange, 206, "application/octet-stream", Arrays.copyOfRange(file, from, to + 1));
					}
				} else {
					send(exchange, 200, "application/octet-stream", file);
				}
				return;
			}
			Endpoint endpoint = null;
			if (path.startsWith(APP_PATH)) {
				endpoint = endpoints.get(path.substring(APP_PATH.length()));
			} else if (path.startsWith(OPERATOR_PATH)) {
				endpoint = operatorCalls.get(path.substring(OPERATOR_PATH.length()));
			}
			if (endpoint == null) {
				send(exchange, 404, "text/plain", ("no endpoint " + path).getBytes(StandardCharsets.UTF_8));
				return;
			}
			Call call = parse(exchange);
			JSONObject envelope = new JSONObject();
			try {
				Object data;
				synchronized (store) {
					data = endpoint.handle(call);
				}
				envelope.put("respCode", 0);
				envelope.put("respMsg", "成功");
				// No data, no key: JsonParser would hand a JSON null on as data.
				if (data != null) {
					envelope.put("data", data);
				}
			} catch (Refusal refusal) {
				envelope.put("respCode", 1);
				envelope.put("respMsg", refusal.getMessage());
			}
			System.out.println("[server] " + path + " " + call.params.keySet() + " -> "
					+ envelope.optInt("respCode") + " " + envelope.optString("respMsg"));
			send(exchange, 200, "application/json;charset=UTF-8",
					envelope.toString().getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			e.printStackTrace();
			send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private static Call parse(HttpExchange exchange) throws IOException {
		Call call = new Call();
		form(exchange.getRequestURI().getRawQuery(), call);
		byte[] body = read(exchange.getRequestBody());
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("multipart/form-data")) {
			String boundary = type.substring(type.indexOf("boundary=") + 9);
			if (boundary.indexOf(';') >= 0) {
				boundary = boundary.substring(0, boundary.indexOf(';'));
			}
			multipart(body, boundary.trim().replace("\"", ""), call);
		} else if (body.length > 0) {
			form(new String(body, StandardCharsets.UTF_8), call);
		}
		return call;
	}

	private static void form(String encoded, Call call) throws IOException {
		if (encoded == null || encoded.isEmpty()) {
			return;
		}
		for (String pair : encoded.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				call.params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
						URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
	}

	private static void multipart(byte[] body, String boundary, Call call) {
		byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int start = indexOf(body, delimiter, 0);
		while (start >= 0) {
			int partStart = start + delimiter.length + 2;
			int next = indexOf(body, delimiter, partStart);
			if (next < 0 || partStart >= body.length) {
				break;
			}
			int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), partStart);
			String headers = new String(body, partStart, headerEnd - partStart, StandardCharsets.UTF_8);
			byte[] content = new byte[next - 2 - (headerEnd + 4)];
			System.arraycopy(body, headerEnd + 4, content, 0, content.length);
			String name = attribute(headers, "name");
			String fileName = attribute(headers, "filename");
			if (fileName != null) {
				call.files.put(name, new Upload(fileName, content));
			} else if (name != null) {
				call.params.put(name, new String(content, StandardCharsets.UTF_8));
			}
			start = next;
		}
	}

	private static String attribute(String headers, String key) {
		String marker = " " + key + "=\"";
		int at = headers.indexOf(marker);
		if (at < 0) {
			marker = ";" + key + "=\"";
			at = headers.indexOf(marker);
		}
		if (at < 0) {
			return null;
		}
		int from = at + marker.length();
		return headers.substring(from, headers.indexOf('"', from));
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer:
		for (int i = from; i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	private static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0; ) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	public static void main(String[] args) throws IOException {
		StubServer server = new StubServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8086);
		System.out.println("stand-in server at " + server.url());
	}
}
