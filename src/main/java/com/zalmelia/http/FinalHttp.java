/*
 * Sends POST requests on a shared pool of three threads and reports back through an AjaxCallBack
 * on the main thread. post queues onStart on the main looper and then runs doPost in the pool.
 * doPost writes a multipart body when the params hold files and a url-encoded form otherwise,
 * fails on any status other than 200, and reads the reply into a String while passing throttled
 * progress to onLoading. The pool and the main-thread handler are static, so all instances share
 * them.
 */
package com.zalmelia.http;

import android.os.Handler;
import android.os.Looper;

import com.zalmelia.entityhandler.EntityCallBack;
import com.zalmelia.entityhandler.StringEntityHandler;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.entity.InputStreamEntity;

/**
 * 异步 http 请求：在后台线程 post 表单或 multipart 文件，回调在主线程执行
 */
public class FinalHttp {

	private static final String LINE_END = "\r\n";
	private static final String PREFIX = "--";
	private static final int CONNECT_TIMEOUT = 15 * 1000;
	private static final int READ_TIMEOUT = 30 * 1000;
	// onLoading is passed to the main thread at most once per this many ms, plus once at the end.
	private static final long LOADING_INTERVAL = 1000;

	/**
	 * At most three requests run at once across all instances; further ones wait in the pool's
	 * queue.
	 */
	private static final ExecutorService executor = Executors.newFixedThreadPool(3);
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	private final String charset = "UTF-8";

	/**
	 * Posts params (multipart when it holds files, url-encoded form otherwise). On HTTP 200 the
	 * body is passed to onSuccess as a String; anything else goes to onFailure.
	 */
	public <T> void post(final String url, final AjaxParams params,
			final AjaxCallBack<T> callBack) {
		// It is posted before the work is submitted, so on the main looper onStart always runs
		// before the loading, success or failure runnables this request posts later.
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (callBack != null) {
					callBack.onStart();
				}
			}
		});
		executor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					final String result = doPost(url, params, callBack);
					mainHandler.post(new Runnable() {
						@SuppressWarnings("unchecked")
						@Override
						public void run() {
							if (callBack != null) {
								// result is always a String, and the cast to T is unchecked.
								callBack.onSuccess((T) result);
							}
						}
					});
				} catch (final HttpStatusException e) {
					// A non-200 reply arrives with a null throwable and a message such as "http
					// status 404".
					postFailure(callBack, null, e.getMessage());
				} catch (final Exception e) {
					// Any other failure, such as a timeout, an I/O error or a bad URL, passes the
					// exception itself; String.valueOf turns a null message into "null".
					postFailure(callBack, e, String.valueOf(e.getMessage()));
				}
			}
		});
	}

	private void postFailure(final AjaxCallBack<?> callBack, final Throwable t, final String strMsg) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (callBack != null) {
					callBack.onFailure(t, strMsg);
				}
			}
		});
	}

	private String doPost(String actionUrl, AjaxParams params, final AjaxCallBack<?> callBack)
			throws IOException {
		HttpURLConnection con = null;
		try {
			// Each request opens one connection, which the finally block closes whatever happens;
			// output and input are both enabled so a body can be written and the reply read.
			con = (HttpURLConnection) new URL(actionUrl).openConnection();
			con.setConnectTimeout(CONNECT_TIMEOUT);
			con.setReadTimeout(READ_TIMEOUT);
			con.setDoInput(true);
			con.setDoOutput(true);
			con.setUseCaches(false);
			con.setRequestMethod("POST");
			con.setRequestProperty("Charset", charset);
			// Null params go to writeForm, which then sends an empty body.
			if (params != null && params.hasFile()) {
				writeMultipart(con, params);
			} else {
				writeForm(con, params);
			}

			// getResponseCode completes the request, so the body must be fully written before this
			// line.
			int responseCode = con.getResponseCode();
			if (responseCode != HttpURLConnection.HTTP_OK) {
				throw new HttpStatusException("http status " + responseCode);
			}
			InputStream inputStream = con.getInputStream();
			// getContentLength is -1 when the reply gives no length, and that value reaches
			// onLoading as count.
			InputStreamEntity entity = new InputStreamEntity(inputStream, con.getContentLength());
			// The handler reports (total, read, finished) through the callback's three arguments.
			Object result = new StringEntityHandler().handleEntity(entity, new EntityCallBack() {
				private long lastTime = 0;

				@Override
				public void callBack(final long count, final long current, boolean finished) {
					long now = System.currentTimeMillis();
					// lastTime starts at 0, so the first call always passes. After that, a call
					// passes only once a full second has gone by since the last one that passed,
					// and the finished call always passes. Calls at T, T+400 and T+1200 ms post
					// only the first and third. A null callback skips them all.
					if (callBack == null || (!finished && now - lastTime < LOADING_INTERVAL)) {
						return;
					}
					lastTime = now;
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							callBack.onLoading(count, current);
						}
					});
				}
			}, charset);
			return (String) result;
		} finally {
			if (con != null) {
				con.disconnect();
			}
		}
	}

	/**
	 * Joins fields as key=value pairs with & only between them, each part URL-encoded in UTF-8:
	 * fields (q, "a b") and (n, "1") give "q=a+b&n=1".
	 */
	private void writeForm(HttpURLConnection con, AjaxParams params) throws IOException {
		con.setRequestProperty("Content-Type",
				"application/x-www-form-urlencoded;charset=" + charset);
		StringBuilder body = new StringBuilder();
		if (params != null) {
			for (Map.Entry<String, String> entry : params.getUrlParams().entrySet()) {
				if (body.length() > 0) {
					body.append('&');
				}
				body.append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
			}
		}
		DataOutputStream os = new DataOutputStream(con.getOutputStream());
		os.write(body.toString().getBytes(charset));
		os.flush();
		os.close();
	}

	private void writeMultipart(HttpURLConnection con, AjaxParams params) throws IOException {
		// A random UUID makes it unlikely that the boundary appears inside a field or a file.
		String boundary = UUID.randomUUID().toString();
		con.setRequestProperty("Connection", "Keep-Alive");
		con.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
		DataOutputStream os = new DataOutputStream(con.getOutputStream());
		// Text fields are written as parts first, then files, each part opened by -- and the
		// boundary; values are never null because AjaxParams.put drops nulls.
		for (Map.Entry<String, String> entry : params.getUrlParams().entrySet()) {
			os.writeBytes(PREFIX + boundary + LINE_END);
			os.write(("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + LINE_END)
					.getBytes(charset));
			os.writeBytes(LINE_END);
			os.write(entry.getValue().getBytes(charset));
			os.writeBytes(LINE_END);
		}
		for (Map.Entry<String, File> entry : params.getFileParams().entrySet()) {
			File file = entry.getValue();
			os.writeBytes(PREFIX + boundary + LINE_END);
			os.write(("Content-Disposition: form-data; name=\"" + entry.getKey()
					+ "\"; filename=\"" + file.getName() + "\"" + LINE_END).getBytes(charset));
			// Every file is sent as application/octet-stream whatever its content, under the name
			// file.getName() returns.
			os.writeBytes("Content-Type: application/octet-stream" + LINE_END);
			os.writeBytes(LINE_END);
			FileInputStream is = new FileInputStream(file);
			try {
				// Copies the file in 1 KB chunks so it is never held in memory whole; the finally
				// closes the file even when a write fails.
				byte[] bt = new byte[1024];
				int len;
				while ((len = is.read(bt)) != -1) {
					os.write(bt, 0, len);
				}
			} finally {
				is.close();
			}
			os.writeBytes(LINE_END);
		}
		// The closing boundary carries a trailing -- to end the body.
		os.writeBytes(PREFIX + boundary + PREFIX + LINE_END);
		os.flush();
		os.close();
	}

	private String encode(String value) throws UnsupportedEncodingException {
		return URLEncoder.encode(value, charset);
	}

	/**
	 * A reply other than 200; reported to onFailure without a throwable.
	 */
	private static class HttpStatusException extends IOException {
		HttpStatusException(String msg) {
			super(msg);
		}
	}
}
