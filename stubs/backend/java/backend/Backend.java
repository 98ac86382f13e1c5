/*
 * Stand-in part, not app code: the backend stand-in's HTTP server (see State for the paths).
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;
import java.util.concurrent.Executors;

/**
 * Stand-in for the volunteer app's backend (test source, not the real service): a small HTTP server
 * on loopback with in-memory state. It serves the app paths under /v1/ (HttpServer), the call paths
 * under /qav/ (HttpQavServer), uploaded voice files under /files/voice/, and backend-only paths
 * under /test/ for what customers and staff do (see State). Mail and SMS are recorded, not sent.
 */
public class Backend {
	private static HttpServer server;
	static String baseUrl;

	public static void main(String[] args) {
		start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
		System.out.println("backend listening on " + baseUrl);
	}

	/**
	 * Starts the server once; does nothing when this JVM already runs it or the port is served.
	 */
	public static synchronized void start(int port) {
		if (server != null || isServed(port)) {
			return;
		}
		baseUrl = "http://127.0.0.1:" + port + "/";
		HttpServer s;
		try {
			s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		s.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "backend");
			t.setDaemon(true);
			return t;
		}));
		s.createContext("/", Backend::handle);
		s.start();
		server = s;
	}

	static boolean isServed(int port) {
		try (Socket socket = new Socket("127.0.0.1", port)) {
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/** A failed request: HTTP status and the message sent as {"error": ...}. */
	static class Fail extends RuntimeException {
		final int code;

		Fail(int code, String msg) {
			super(msg);
			this.code = code;
		}
	}

	/** A request: method, path below the root, query and form parameters, raw body. */
	static class Req {
		String method;
		String path;
		Map<String, String> p = new HashMap<String, String>();
		byte[] body;

		String get(String key) {
			return p.get(key);
		}

		String need(String key) {
			String v = p.get(key);
			if (v == null || v.isEmpty()) {
				throw new Fail(400, "missing " + key);
			}
			return v;
		}

		long num(String key) {
			try {
				return Long.parseLong(need(key));
			} catch (NumberFormatException e) {
				throw new Fail(400, "bad " + key);
			}
		}

		String opt(String key, String def) {
			String v = p.get(key);
			return v == null || v.isEmpty() ? def : v;
		}
	}

	/** A reply body with its content type. */
	static class Out {
		final String type;
		final byte[] data;

		Out(String type, byte[] data) {
			this.type = type;
			this.data = data;
		}

		static Out json(Object value) {
			return new Out("application/json; charset=utf-8",
					Json.write(value).getBytes(StandardCharsets.UTF_8));
		}

		static Out html(String title, String body) {
			String page = "<html><head><meta charset=\"utf-8\"><title>" + title
					+ "</title></head><body><h1>" + title + "</h1>" + body + "</body></html>";
			return new Out("text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
		}
	}

	static void handle(HttpExchange ex) throws IOException {
		int code = 200;
		Out out;
		List<Runnable> after = new ArrayList<Runnable>();
		try {
			Req req = parse(ex);
			synchronized (State.class) {
				out = State.route(req, after);
			}
			if (out == null) {
				throw new Fail(404, "no such path: " + req.path);
			}
		} catch (Fail f) {
			code = f.code;
			out = Out.json(new Json().put("error", f.getMessage()));
		} catch (RuntimeException e) {
			e.printStackTrace();
			code = 500;
			out = Out.json(new Json().put("error", String.valueOf(e)));
		}
		// XMPP accounts are made once the state lock is released, before the reply goes out.
		for (Runnable r : after) {
			State.send(r);
		}
		ex.getResponseHeaders().set("Content-Type", out.type);
		ex.sendResponseHeaders(code, out.data.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out.data);
		}
	}

	static Req parse(HttpExchange ex) throws IOException {
		Req req = new Req();
		req.method = ex.getRequestMethod();
		req.path = ex.getRequestURI().getPath().replaceAll("^/+", "");
		parseForm(ex.getRequestURI().getRawQuery(), req.p);
		try (InputStream in = ex.getRequestBody()) {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) {
				bos.write(buf, 0, n);
			}
			req.body = bos.toByteArray();
		}
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
			parseForm(new String(req.body, StandardCharsets.UTF_8), req.p);
		}
		return req;
	}

	static void parseForm(String s, Map<String, String> into) throws IOException {
		if (s == null || s.isEmpty()) {
			return;
		}
		for (String pair : s.split("&")) {
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
		}
	}

	static String now() {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		df.setTimeZone(TimeZone.getTimeZone("UTC"));
		return df.format(new Date());
	}

	static String nowMillis() {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
		df.setTimeZone(TimeZone.getTimeZone("UTC"));
		return df.format(new Date());
	}

	static final Random RANDOM = new Random();

	static String randomText(int length) {
		String chars = "abcdefghijkmnpqrstuvwxyz23456789";
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < length; i++) {
			sb.append(chars.charAt(RANDOM.nextInt(chars.length())));
		}
		return sb.toString();
	}

	static <K, V> Map<K, V> map() {
		return new LinkedHashMap<K, V>();
	}
}
