// Stand-in for the SDK's backend (a sign-in and billing service that is not rebuilt here): a plain HTTP
// server on 127.0.0.1 that answers each request the SDK makes with the keys the SDK reads, computed from
// the request. It checks no signature. Routes are grouped by area in the *Routes classes beside it.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class BackendServer {
	/** Port that the shipped module config (res/drawable/pro) points at. */
	public static final int PORT = 18765;

	/** One answer: the form (query and posted fields), and the exchange for headers or files. */
	public interface Route {
		String answer(Map<String, String> form, HttpExchange exchange) throws Exception;
	}

	private final HttpServer server;
	private final Map<String, Route> routes = new HashMap<>();
	/** Numbers new orders and other records. */
	public final AtomicInteger counter = new AtomicInteger(1000);
	/** Requests seen, path -> last form, for a look from a try or a test. */
	public final Map<String, Map<String, String>> seen = new LinkedHashMap<>();

	public BackendServer(int port) throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		CoreRoutes.register(this);
		AccountRoutes.register(this);
		PayRoutes.register(this);
		ThirdRoutes.register(this);
		UpdateRoutes.register(this);
	}

	public static BackendServer start(int port) throws Exception {
		BackendServer backend = new BackendServer(port);
		backend.server.start();
		return backend;
	}

	public void stop() {
		server.stop(0);
	}

	public String url(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	public void route(String path, Route route) {
		routes.put(path, route);
	}

	private void handle(HttpExchange exchange) {
		try {
			String path = exchange.getRequestURI().getPath();
			Map<String, String> form = parse(exchange.getRequestURI().getRawQuery());
			form.putAll(parse(new String(readAll(exchange.getRequestBody()), "UTF-8")));
			synchronized (seen) {
				seen.put(path, form);
			}
			System.out.println("[backend] " + exchange.getRequestMethod() + " " + path + " " + form);
			Route route = routes.get(path);
			String body = route == null ? null : route.answer(form, exchange);
			if (body != null) {
				send(exchange, 200, body.getBytes("UTF-8"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			try {
				send(exchange, 500, String.valueOf(e).getBytes("UTF-8"));
			} catch (Exception ignored) {
			}
		} finally {
			exchange.close();
		}
	}

	public static void send(HttpExchange exchange, int code, byte[] body) throws Exception {
		exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	static byte[] readAll(InputStream in) throws Exception {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) != -1) {
			bos.write(buf, 0, n);
		}
		return bos.toByteArray();
	}

	static Map<String, String> parse(String text) throws Exception {
		Map<String, String> form = new LinkedHashMap<>();
		if (text != null && text.length() > 0) {
			for (String pair : text.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
		}
		return form;
	}

	/** A field the SDK sends encrypted (OGSdkPub.DESEncrypt: DES/ECB/PKCS5 over Base64, the key the SDK and its server share) as plain text; null where it does not decrypt. */
	static String decrypt(String text) {
		try {
			Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec("thranSdk".getBytes())));
			return new String(cipher.doFinal(Base64.getDecoder().decode(text)), "UTF-8");
		} catch (Exception e) {
			return null;
		}
	}

	/** Runs the stand-in alone: java backend.BackendServer [port] */
	public static void main(String[] args) throws Exception {
		BackendServer backend = start(args.length > 0 ? Integer.parseInt(args[0]) : PORT);
		System.out.println("backend stand-in on " + backend.url("/"));
	}
}
