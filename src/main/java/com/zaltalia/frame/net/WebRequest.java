/*
 * Collects request parameters, sends them with HttpURLConnection and delivers the body to one
 * OnWebCallback on the main thread. get() builds a query string and runs on a new background
 * thread. upLoadImg() writes a multipart body on the calling thread. Both paths share open() for
 * timeouts and read() for the body, and both end in callback(), which parses the text as a JSON
 * object.
 */
package com.zaltalia.frame.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求: put 的参数随请求发出，应答的json对象在主线程回调 onCallback；
 * 网络错误或应答不是json对象时回调 onException。
 * DebugRequest 与它调用方式相同，但直接回调固定的json，不访问网络。
 */
public class WebRequest {

	/**
	 * Fixed separator between multipart parts; a parameter value containing it would split the
	 * body wrongly.
	 */
	private static final String BOUNDARY = "----zaltalia-frame-boundary";

	protected Context context;
	/**
	 * Parameters stay on the instance across calls, so a second request on the same object sends
	 * the earlier entries too.
	 */
	private Map<String, Object> params = new LinkedHashMap<String, Object>();
	private OnWebCallback onWebCallback;
	/**
	 * Bound to the main looper, so callbacks run on the UI thread whichever thread made the
	 * request.
	 */
	private Handler main = new Handler(Looper.getMainLooper());

	public WebRequest(Context context) {
		this.context = context;
	}

	public void setOnWebCallback(OnWebCallback onWebCallback) {
		this.onWebCallback = onWebCallback;
	}

	public void put(String key, Object value) {
		params.put(key, value);
	}

	/**
	 * 参数拼在url后面(url已带"?"时用"&")，在后台线程请求。
	 */
	public void get(final String url) {
		// Each call starts its own thread, so calls on one instance can finish in any order.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					StringBuilder sb = new StringBuilder(url);
					for (Map.Entry<String, Object> e : params.entrySet()) {
						sb.append(sb.indexOf("?") == -1 ? "?" : "&").append(URLEncoder.encode(e.getKey(), "UTF-8"))
								.append("=").append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
					}
					// No method is set, so HttpURLConnection sends a GET.
					callback(read(open(sb.toString())));
				} catch (Exception e) {
					e.printStackTrace();
					// Any failure, including building the URL, reaches the listener as onException
					// through callback(null).
					callback(null);
				}
			}
		}).start();
	}

	/**
	 * 以 multipart/form-data 上传图片(PNG，文件域名为"pic")和 put 的参数；在调用线程上请求。
	 */
	public void upLoadImg(Context context, String url, Bitmap bm, String fileName) {
		// Runs on the calling thread, so it must be called off the main thread, where Android
		// refuses network access.
		try {
			HttpURLConnection conn = open(url);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			for (Map.Entry<String, Object> e : params.entrySet()) {
				// Names and values are written as they are, without escaping, using String.valueOf
				// conversion through concatenation.
				out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + e.getKey() + "\"\r\n\r\n"
						+ e.getValue() + "\r\n").getBytes("UTF-8"));
			}
			out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"pic\"; filename=\"" + fileName
					+ "\"\r\nContent-Type: image/png\r\n\r\n").getBytes("UTF-8"));
			// The quality argument is ignored for PNG, which is lossless.
			bm.compress(Bitmap.CompressFormat.PNG, 100, out);
			// The closing boundary has a trailing "--", which marks the end of the multipart body.
			out.write(("\r\n--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
			out.close();
			// The response is read only after the request stream is closed.
			callback(read(conn));
		} catch (Exception e) {
			e.printStackTrace();
			callback(null);
		}
	}

	private HttpURLConnection open(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// Both connect and read give up after 20 seconds and throw into the caller's catch.
		conn.setConnectTimeout(20000);
		conn.setReadTimeout(20000);
		return conn;
	}

	private String read(HttpURLConnection conn) throws Exception {
		// getInputStream throws for HTTP error statuses, so an error response reaches the listener
		// as onException.
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) != -1;)
			bytes.write(buffer, 0, n);
		in.close();
		conn.disconnect();
		// The body is always decoded as UTF-8, whatever charset the server declares.
		return bytes.toString("UTF-8");
	}

	/**
	 * text 为 null 或不是json对象时回调 onException。
	 */
	private void callback(final String text) {
		main.post(new Runnable() {
			@Override
			public void run() {
				// The listener is read when the posted task runs, so one set after the request
				// started still receives the result.
				if (onWebCallback == null)
					return;
				JSONObject obj;
				try {
					// A null text or a JSON array both throw here and lead to onException instead
					// of onCallback.
					obj = new JSONObject(text);
				} catch (Exception e) {
					onWebCallback.onException();
					return;
				}
				try {
					// A JSONException thrown by the listener itself is only logged and does not
					// turn into onException.
					onWebCallback.onCallback(obj);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
