/*
 * Runs one HttpRequest on a worker thread: run gzips any payload, then makes up to three attempts,
 * using a GET when there is no payload and a POST otherwise. It hands the first usable body to
 * request.onResponse, or calls request.onFailure after the last attempt. Every request carries
 * headers from setHeaders, including a timestamp and a token computed by SecurityHelper over the
 * body, and encryptBody encrypts POST bodies before sending. When request.failOnError is set and
 * PackageChecker.hasHookClass returns true, parseResponse accepts only a body that decrypts and
 * whose recomputed token matches a response header. The request methods, disconnect and cancel all
 * share the single connection field.
 */
package com.igexin.push.http;

import android.os.Process;

import apkmanager.stringen.v1.StringDecryptor;

import com.igexin.net.codec.CodecUtils;
import com.igexin.log.LogHelper;
import com.igexin.task.scheduler.Request2;
import com.igexin.push.config.PushConfig;
import com.igexin.push.util.PackageChecker;
import com.igexin.push.util.SecurityHelper;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class HttpRequestTask2 extends Request2 {

	private static final String EMPTY = "";

	/**
	 * Applied separately as connect and read timeout, so one attempt may wait 20 s to connect and
	 * up to 20 s for each read.
	 */
	private static final int TIMEOUT_MS = 20_000;
	private static final int MAX_RETRIES = 3;
	public static final int TYPE = -2147483638;

	/**
	 * run reads url and payload from here and overwrites payload with its gzip-compressed form;
	 * parseResponse reads failOnError.
	 */
	public HttpRequest request;

	/**
	 * Holds the connection of the attempt in progress so that cancel can abort it; disconnect sets
	 * it back to null.
	 */
	private HttpURLConnection connection;

	public HttpRequestTask2(HttpRequest httpRequest) {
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

			setHeaders(connection, null);

			// readResponse yields null for any status other than 200 or on an I/O error; that path
			// returns success false with null data, which run counts as a failed attempt.
			byte[] payload = readResponse(connection);
			if (payload != null) {
				HttpResult result = parseResponse(connection, payload);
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

			// The token is computed over the unencrypted, already compressed body, while the bytes
			// written below are the encrypted ones.
			setHeaders(connection, body);

			byte[] payload = encryptBody(body, connection);
			// encryptBody returns null when the expected request header is absent or encryption
			// throws; the attempt then ends here without connecting, and the finally block still
			// disconnects.
			if (payload == null) {
				return new HttpResult(true, null);
			}

			connection.connect();
			outputStream = new DataOutputStream(connection.getOutputStream());
			outputStream.write(payload, 0, payload.length);
			outputStream.flush();

			byte[] responseData = readResponse(connection);
			if (responseData != null) {
				HttpResult result = parseResponse(connection, responseData);
				return result;
			}
		} catch (Throwable ignore) {

		} finally {
			CodecUtils.closeQuietly(outputStream);
			disconnect();
		}
		return new HttpResult(false, null);
	}

	private static void setHeaders(HttpURLConnection connection, byte[] payload) {
		if (connection == null)
			return;

		if (payload == null)
			payload = new byte[0];
		String fixedHeader = StringDecryptor._se_v1("").intern();
		connection.addRequestProperty(fixedHeader, StringDecryptor._se_v1("").intern());

		String securityInfo = new String(SecurityHelper.getSecurityInfo());
		String securityInfoHeader = StringDecryptor._se_v1("").intern();
		connection.addRequestProperty(securityInfoHeader, securityInfo);

		String ident = SecurityHelper.buildIdentity();
		String identityHeader = StringDecryptor._se_v1("").intern();
		connection.addRequestProperty(identityHeader, ident);

		String nowMs = String.valueOf(System.currentTimeMillis());
		String cryptToken = SecurityHelper.encryptToBase64(nowMs, payload);

		String nowHeader = StringDecryptor._se_v1("").intern();
		connection.addRequestProperty(nowHeader, nowMs);

		String cryptHeader = StringDecryptor._se_v1("").intern();
		connection.addRequestProperty(cryptHeader, cryptToken);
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
			stream = connection.getInputStream();
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			// The status is checked after the input stream is opened; any non-200 status returns
			// null and discards the buffer.
			if (connection.getResponseCode() != 200) return null;

			byte[] chunk = new byte[1024];
			int len;
			while ((len = stream.read(chunk)) != -1) {
				buffer.write(chunk, 0, len);
			}
			return buffer.toByteArray();
		} catch (Exception e) {
			return null;
		} finally {
			CodecUtils.closeQuietly(stream);
		}
	}

	private static byte[] encryptBody(byte[] body, HttpURLConnection connection) {
		String key = StringDecryptor._se_v1("").intern();
		try {
			// The encryption key is derived by SecurityHelper.digest3 from the value of a request
			// header already on this connection, so the headers must be set before this method
			// runs.
			if (connection.getRequestProperties().containsKey(key)) {
				String value = connection.getRequestProperty(key);
				if (value != null) {
					return SecurityHelper.encryptWithSecret(body, SecurityHelper.digest3(value.getBytes()));
				}
			}
		} catch (Throwable e) {
			LogHelper.log(StringDecryptor._se_v1("").intern() + e.toString());
		}
		return null;
	}

	private HttpResult parseResponse(HttpURLConnection connection, byte[] data) {
		try {
			// Verification only applies when request.failOnError is set and
			// PackageChecker.hasHookClass returns true; otherwise the raw body is returned as a
			// usable result.
			boolean secure = request.failOnError && PackageChecker.hasHookClass();
			if (!secure) return new HttpResult(false, data);

			// the body is only accepted after decrypting it and checking its token header
			String code = connection.getHeaderField(StringDecryptor._se_v1("").intern());
			// Each rejection below returns success true with null data, which run does not deliver
			// and treats as a failed attempt.
			if (code == null || !code.equals(StringDecryptor._se_v1("").intern())) {
				LogHelper.log(StringDecryptor._se_v1("").intern() + code);
				return new HttpResult(true, null);
			}

			String salt = connection.getHeaderField(StringDecryptor._se_v1("").intern());
			if (salt == null) {
				LogHelper.log(StringDecryptor._se_v1("").intern());
				return new HttpResult(true, null);
			}
			String token = connection.getHeaderField(StringDecryptor._se_v1("").intern());
			if (token == null) {
				LogHelper.log(StringDecryptor._se_v1("").intern());
				return new HttpResult(true, null);
			}

			// The body is decrypted with a key derived from the salt header, then
			// encryptToBase64(salt, plain) is recomputed and must equal the token header exactly
			// for the plaintext to be accepted.
			byte[] plain = SecurityHelper.decryptWithSecret(data, SecurityHelper.digest3(salt.getBytes()));
			String recalculated = SecurityHelper.encryptToBase64(salt, plain);
			if (recalculated != null && recalculated.equals(token)) {
				return new HttpResult(false, plain);
			}

			LogHelper.log(StringDecryptor._se_v1("").intern());
			return new HttpResult(true, null);
		} catch (Throwable e) {
			LogHelper.log(StringDecryptor._se_v1("").intern() + e.toString());
		}
		return new HttpResult(true, null);
	}

	private HttpURLConnection openGet(String url) throws IOException{
		connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(TIMEOUT_MS);
		connection.setReadTimeout(TIMEOUT_MS);
		connection.setRequestMethod(StringDecryptor._se_v1("").intern());
		connection.setDoInput(true);
		setHeaders(connection, null);
		return connection;
	}

	private HttpURLConnection openPost(String url, byte[] body) throws IOException{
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
		setHeaders(connection, body);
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
		// Android priority 10 is THREAD_PRIORITY_BACKGROUND, lowering this worker below the UI
		// thread.
		Process.setThreadPriority(10);
		if (request == null || request.url == null) {
			disconnect();
			LogHelper.log(StringDecryptor._se_v1("").intern(), new Object[0]);
			return;
		}

		byte[] finalPayload = request.payload;
		// The limit applies to the uncompressed payload, e.g. with maxRequestKb 64 anything over
		// 65536 bytes is dropped without calling onResponse or onFailure.
		if (finalPayload != null && finalPayload.length > PushConfig.maxRequestKb * 1024) {
			disconnect();
			LogHelper.log(StringDecryptor._se_v1("").intern(), new Object[0]);
			return;
		}

		// Compression replaces request.payload in place, so every attempt sends the same
		// compressed bytes; an empty array is left as is and still goes out as a POST.
		if (request.payload != null && request.payload.length > 0) {
			request.payload = CodecUtils.gzipCompress(request.payload);
		}

		// Stops early once the inherited cancelled flag is set; a cancel before the third attempt
		// ends the loop without calling onFailure.
		for (int attempt = 0; attempt < MAX_RETRIES && !cancelled; attempt++) {
			byte[] dataToSend = request.payload;
			String targetUrl = request.url;
			
			HttpResult result;
			if (dataToSend == null) {
				result = doGet(targetUrl);
			} else {
				result = doPost(targetUrl, dataToSend);
			}
			// A result counts as usable when success is false and data is non-null; exceptions
			// from onResponse are swallowed and no further attempt is made.
			if (!result.success && result.data != null) {
				try {
					request.onResponse(result.data);
				} catch (Exception ignored) {
				}
				return; // 成功，退出重试循环
			}

			// onFailure fires only after the third failed attempt, e.g. attempts 0 and 1 fail
			// silently and attempt 2 reports.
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
		// Disconnecting the shared connection lets a blocked attempt fail and return through its
		// catch path.
		super.cancel();
		disconnect();
	}

	@Override
	public final void release() {

	}

}
