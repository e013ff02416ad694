package com.talridex.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.zalbefen.MiChat.core.http.MCHttpCallBack;
import com.zalbefen.MiChat.core.http.MCHttpResp;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Posts form-encoded parameters to the server on a background thread and hands the reply to the
 * caller on the main thread. The lazy-load flag shows the shared progress dialog until the reply
 * arrives. The cache-key overload keeps successful replies (result_code "0") in memory, one per
 * action and key, and answers later requests from there.
 */
public class WebRequestUtil {
	private static final int TIMEOUT = 15000;
	private static final Gson GSON = new Gson();
	private static final Map<String, String> CACHE = new ConcurrentHashMap<String, String>();
	private static final ExecutorService POOL = Executors.newCachedThreadPool(r -> {
		Thread t = new Thread(r, "WebRequestUtil");
		t.setDaemon(true);
		return t;
	});

	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public WebRequestUtil(Context context) {
		this.context = context;
	}

	/** Reply of one request on the main thread: body, or status >= 300 / -1 when none came. */
	private interface Reply {
		void done(int status, String body);
	}

	public void execute(boolean isLazyLoad, String url, Type type, List<NameValuePair> params,
			WebRequestUtilListener listener) {
		send(isLazyLoad, url, params, (status, body) -> deliver(status, body, type, listener, null));
	}

	public void execute(String action, String url, String cacheKey, Type type,
			ArrayList<NameValuePair> params, WebRequestUtilListener listener) {
		String key = action + "_" + cacheKey;
		String cached = CACHE.get(key);
		if (cached != null) {
			handler.post(() -> deliver(200, cached, type, listener, null));
		} else {
			send(false, url, params, (status, body) -> deliver(status, body, type, listener, key));
		}
	}

	public void execute(boolean isLazyLoad, String url, List<NameValuePair> params,
			MCHttpCallBack callBack) {
		send(isLazyLoad, url, params, (status, body) -> {
			if (callBack == null) return;
			if (status < 0) {
				callBack.onError(new MCHttpResp(null, "网络连接失败，请检查网络"));
			} else if (status >= 300) {
				callBack.onError(new MCHttpResp(null, "服务器错误（" + status + "）"));
			} else {
				try {
					callBack.onSuccess(new MCHttpResp(new JSONObject(body), null));
				} catch (JSONException | RuntimeException e) {
					callBack.onError(new MCHttpResp(null, "数据解析失败"));
				}
			}
		});
	}

	private void deliver(int status, String body, Type type, WebRequestUtilListener listener,
			String cacheKey) {
		if (listener == null) return;
		if (status < 0) {
			listener.onError();
			return;
		}
		if (status >= 300) {
			listener.onFail("HTTP " + status);
			return;
		}
		Object result;
		try {
			result = GSON.fromJson(body, type);
		} catch (RuntimeException e) {
			result = null;
		}
		if (result == null) {
			listener.onFail(body);
			return;
		}
		if (cacheKey != null) {
			try {
				if ("0".equals(new JSONObject(body).optString("result_code"))) CACHE.put(cacheKey, body);
			} catch (JSONException ignored) {
			}
		}
		listener.onSucces(result);
	}

	private void send(boolean isLazyLoad, String url, List<NameValuePair> params, Reply reply) {
		boolean dialog = isLazyLoad && context instanceof Activity;
		if (dialog) CPorgressDialog.showProgressDialog(context);
		String form = encode(params);
		POOL.execute(() -> {
			int status;
			String body = null;
			try {
				HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setConnectTimeout(TIMEOUT);
				conn.setReadTimeout(TIMEOUT);
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				byte[] data = form.getBytes("UTF-8");
				conn.setFixedLengthStreamingMode(data.length);
				try (OutputStream out = conn.getOutputStream()) {
					out.write(data);
				}
				status = conn.getResponseCode();
				InputStream in = status < 300 ? conn.getInputStream() : conn.getErrorStream();
				if (in != null) body = read(in);
				conn.disconnect();
			} catch (IOException | RuntimeException e) {
				status = -1;
			}
			int code = status;
			String text = body;
			handler.post(() -> {
				if (dialog) CPorgressDialog.hideProgressDialog();
				reply.done(code, text);
			});
		});
	}

	private static String encode(List<NameValuePair> params) {
		StringBuilder sb = new StringBuilder();
		if (params == null) return "";
		try {
			for (NameValuePair p : params) {
				if (sb.length() > 0) sb.append('&');
				sb.append(URLEncoder.encode(p.getName(), "UTF-8")).append('=');
				if (p.getValue() != null) sb.append(URLEncoder.encode(p.getValue(), "UTF-8"));
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}

	private static String read(InputStream in) throws IOException {
		try (InputStream is = in) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = is.read(buf)) > 0; ) out.write(buf, 0, n);
			return out.toString("UTF-8");
		}
	}
}
