/*
 * Sends one HttpRequest with up to three attempts, using a GET when request.payload is null and
 * otherwise a POST of the Encoder.encode output, and passes the first non-null response body
 * unchanged to request.onResponse. No extra headers are added, the payload is neither size-checked
 * nor compressed, and the response is not verified. When the third attempt also returns no body,
 * request.onFailure is called. doGet, doPost, disconnect and cancel share the connection field.
 */
package com.igexin.push.http;

import android.os.Process;

import apkmanager.stringen.v1.StringDecryptor;

import com.igexin.net.codec.CodecUtils;
import com.igexin.log.LogHelper;
import com.igexin.task.scheduler.Request2;
import com.igexin.net.crypto.Encoder;
import com.igexin.push.util.PackageChecker;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class SimpleHttpTask extends Request2 {

	private static final String EMPTY = "";

	/**
	 * Used as both connect and read timeout of every attempt.
	 */
	private static final int TIMEOUT_MS = 20_000;
	private static final int MAX_RETRIES = 3;
	public static final int TYPE = -2147483638;

	public HttpRequest request;

	private HttpURLConnection connection;

	private SimpleHttpTask(HttpRequest httpRequest) {
		super(0);
		this.request = httpRequest;
	}

	private HttpResult doGet(String targetUrl) {
		try {
			connection = (HttpURLConnection) new URL(targetUrl).openConnection();
			connection.setConnectTimeout(TIMEOUT_MS);
			connection.setReadTimeout(TIMEOUT_MS);
			connection.setRequestMethod(StringDecryptor._se_v1("").intern());
			connection.setDoInput(true);

			// readResponse returns null on any non-200 status or I/O error, giving a result with
			// null data that run counts as a failed attempt.
			byte[] payload = readResponse(connection);
			if (payload != null) {
				HttpResult result = parseResponse(payload);
				disconnect();
				return result;
			}
			disconnect();
		} catch (Throwable ignore) {
			disconnect();
		}
		return new HttpResult(false, null);
	}

	private HttpResult doPost(String targetUrl, byte[] body) {
		DataOutputStream outputStream = null;
		try {
			connection = (HttpURLConnection) new URL(targetUrl).openConnection();
			connection.setDoInput(true);
			connection.setDoOutput(true);
			connection.setRequestMethod(StringDecryptor._se_v1("").intern());
			connection.setUseCaches(false);
			connection.setInstanceFollowRedirects(true);
			connection.setRequestProperty(StringDecryptor._se_v1("").intern(),
					StringDecryptor._se_v1("").intern());
			connection.setConnectTimeout(TIMEOUT_MS);
			connection.setReadTimeout(TIMEOUT_MS);

			// run only calls this with a non-null body; this guard returns before any connection
			// is opened.
			if (body == null) {
				return new HttpResult(true, null);
			}
			// The encoded bytes, not the original body, are written to the connection.
			byte[] payload = Encoder.encode(body);

			connection.connect();
			outputStream = new DataOutputStream(connection.getOutputStream());
			outputStream.write(payload, 0, payload.length);
			outputStream.flush();

			byte[] responseData = readResponse(connection);
			if (responseData != null) {
				HttpResult result = parseResponse(responseData);
				return result;
			}
		} catch (Throwable ignore) {

		} finally {
			CodecUtils.closeQuietly(outputStream);
			// Runs on every exit so each attempt closes its stream and releases the connection.
			disconnect();
		}
		return new HttpResult(false, null);
	}

	private void deliverResponse(byte[] data) {
		try {
			request.onResponse(data);
		} catch (Exception ignored) {
		}
	}

	private static byte[] readResponse(HttpURLConnection connection) {
		InputStream stream = null;
		try {
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			// Only a 200 body is read; for other statuses the error stream is fetched just so the
			// finally block closes it, and null is returned.
			if (connection.getResponseCode() == 200) {
				stream = connection.getInputStream();
				byte[] chunk = new byte[1024];
				int len;
				while ((len = stream.read(chunk)) != -1) {
					buffer.write(chunk, 0, len);
				}

				return buffer.toByteArray();
			} else {
				stream = connection.getErrorStream();
			}
		} catch (Exception e) {
			return null;
		} finally {
			CodecUtils.closeQuietly(stream);
		}
		return null;
	}

	private HttpResult parseResponse(byte[] data) {
		try {
			// The body is accepted as is; no header is checked.
			return new HttpResult(false, data);
		} catch (Throwable e) {
			LogHelper.log(StringDecryptor._se_v1("").intern() + e.toString());
		}
		return new HttpResult(true, null);
	}

	private HttpURLConnection openPost(String url) throws IOException{
		connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setDoInput(true);
		connection.setDoOutput(true);
		connection.setRequestMethod(StringDecryptor._se_v1("").intern());
		connection.setUseCaches(false);
		connection.setInstanceFollowRedirects(true);
		connection.setRequestProperty(StringDecryptor._se_v1("").intern(),
				StringDecryptor._se_v1("").intern());
		connection.setConnectTimeout(TIMEOUT_MS);
		connection.setReadTimeout(TIMEOUT_MS);
		return connection;
	}


	private HttpURLConnection openGet(String url) throws IOException {
		connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(TIMEOUT_MS);
		connection.setReadTimeout(TIMEOUT_MS);
		connection.setRequestMethod(StringDecryptor._se_v1("").intern());
		connection.setDoInput(true);

		return connection;
	}

	private void disconnect() {
		if (connection != null) {
			try {
				connection.disconnect();
				connection = null;
			} catch (Exception ignore) {
			}
		}
	}

	private boolean shouldEncrypt(){
		return request.failOnError && PackageChecker.hasHookClass();		
	}

	@Override
	public final void run() {
		super.run();
		Process.setThreadPriority(10);
		if (request == null || request.url == null) {
			disconnect();
			LogHelper.log(StringDecryptor._se_v1("").intern(), new Object[0]);
			return;
		}

		// The loop has no cancellation check; it ends only on a delivered body or after three
		// attempts.
		for (int attempt = 0; attempt < MAX_RETRIES; attempt++) {
			byte[] dataToSend = request.payload;
			String targetUrl = request.url;
			
			HttpResult result;
			if (dataToSend == null) {
				result = doGet(targetUrl);
			} else {
				result = doPost(targetUrl, dataToSend);
			}
			// Any non-null data is delivered regardless of success; exceptions from onResponse are
			// swallowed and no retry follows.
			if (result.data != null) {
				try {
					request.onResponse(result.data);
				} catch (Exception ignored) {
				}
				return; 
			}

			// onFailure is called once, after attempt index 2, the third, has also returned no
			// data.
			if (attempt == MAX_RETRIES - 1) {
				request.onFailure(new Exception(StringDecryptor._se_v1("").intern()));
			}
		}
	}

	public final class HttpResult {
		public byte[] data;
		public boolean success;

		public HttpResult(boolean success, byte[] data) {
			this.success = success;
			this.data = data;
		}
	}

	@Override
	public final int getType() {
		return -2147483638;
	}

	@Override
	public final void cancel() {
		// Only disconnects the connection of the attempt in progress; it does not call
		// super.cancel, and run's loop continues with the next attempt.
		disconnect();
	}

	@Override
	public final void release() {

	}

}
