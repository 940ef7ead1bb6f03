/*
 * Stand-in for the app's backend servers (UrlDataUtil.serverPath_base, WebService.URL and the card
 * server Comm.REQUEST_URL), which can't be had: a small HTTP server on 127.0.0.1 with one in-memory
 * store seeded from data.json. Each area's endpoints are registered by its *Endpoints class.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.easemob.chat.ChatServer;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import cn.jpush.android.api.PushServer;

public class Backend {

	/** Answers a request with a JSON object, a JSON array, an HTML page (a String) or a PNG (byte[]). */
	public interface Handler {
		Object handle(Request req) throws Exception;
	}

	private static Backend instance;

	private final HttpServer server;
	private final Map<String, Handler> routes = new HashMap<String, Handler>();
	private final AtomicInteger inFlight = new AtomicInteger();
	private volatile long lastDone;
	public final Store store = new Store();

	private Backend() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("backend.port", 0)), 0);
		server.setExecutor(Executors.newCachedThreadPool());
		server.createContext("/", this::serve);
		LoginEndpoints.register(this);
		HomeEndpoints.register(this);
		ChatEndpoints.register(this);
		GroupEndpoints.register(this);
		VenueEndpoints.register(this);
		PayEndpoints.register(this);
		ActivityEndpoints.register(this);
		PersonalEndpoints.register(this);
		TeamEndpoints.register(this);
		FeedEndpoints.register(this);
		DeviceEndpoints.register(this);
		CardEndpoints.register(this);
		OldEndpoints.register(this);
		LoginEndpoints.chatAccounts(store);
		server.start();
	}

	/**
	 * Starts the server once per class loader and points the app's base addresses at it (system
	 * properties read where the constants are defined, so call this before the app's classes load).
	 * They are set again on every call: a test sandbox with another class loader has its own server,
	 * and classes that load later in this one must still find this one.
	 */
	public static synchronized Backend start() {
		if (instance == null) {
			try {
				instance = new Backend();
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}
		String base = instance.baseUrl();
		System.setProperty("sport.server", base);
		System.setProperty("sport.webservice", base);
		System.setProperty("sport.cardserver", base + "/card/");
		return instance;
	}

	public static Backend get() {
		return start();
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	/** Re-seeds the store from data.json. */
	public void reset() {
		store.reset();
		ChatServer.reset();
		PushServer.reset();
		LoginEndpoints.chatAccounts(store);
	}

	/** True while a request is being served, or until quietMs have passed since the last one ended and since {@code since}. */
	public boolean busy(long quietMs, long since) {
		return inFlight.get() > 0 || System.currentTimeMillis() - Math.max(lastDone, since) < quietMs;
	}

	/** Registers a path, e.g. "/login/login.do"; old-style paths may add "?method=x". */
	public void route(String path, Handler handler) {
		if (routes.putIfAbsent(path, handler) != null) {
			throw new IllegalStateException("route registered twice: " + path);
		}
	}

	public static JSONObject ok(Object data) {
		JSONObject o = new JSONObject();
		o.put("code", "0000");
		o.put("msg", "成功");
		if (data != null) {
			o.put("data", data);
		}
		return o;
	}

	public static JSONObject fail(String code, String msg) {
		JSONObject o = new JSONObject();
		o.put("code", code);
		o.put("msg", msg);
		return o;
	}

	private void serve(HttpExchange ex) throws IOException {
		inFlight.incrementAndGet();
		try {
			Request req = new Request(ex);
			String path = ex.getRequestURI().getPath();
			Handler h = req.get("method") != null ? routes.get(path + "?method=" + req.get("method")) : null;
			if (h == null) {
				h = routes.get(path);
			}
			Object body;
			int status = 200;
			if (h == null) {
				status = 404;
				body = fail("404", "no such path: " + path);
			} else if (!req.fkeyValid()) {
				body = fail("9999", "FKEY错误");
			} else {
				try {
					body = h.handle(req);
				} catch (Exception e) {
					e.printStackTrace();
					status = 500;
					body = fail("500", String.valueOf(e));
				}
			}
			byte[] bytes;
			if (body instanceof byte[]) {
				ex.getResponseHeaders().set("Content-Type", "image/png");
				bytes = (byte[]) body;
			} else if (body instanceof String) {
				ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
				bytes = ((String) body).getBytes("UTF-8");
			} else {
				ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
				bytes = JSON.toJSONString(body).getBytes("UTF-8");
			}
			ex.sendResponseHeaders(status, bytes.length);
			OutputStream out = ex.getResponseBody();
			out.write(bytes);
			out.close();
		} finally {
			lastDone = System.currentTimeMillis();
			inFlight.decrementAndGet();
		}
	}
}
