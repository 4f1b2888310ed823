/*
 * Downloads content asynchronously through ApiClient.client and decrypts it with a key derived
 * from a Base64 password, handing the text to a ResponseCallback. Failed requests are retried with
 * a growing delay. The retries are counted in one static retryCount that every request shares, and
 * any response resets it.
 */
package com.getui.gtc.http;

import android.util.Base64;

import apkmanager.stringen.v1.StringDecryptor;

import com.getui.gtc.base.crypt.CryptTools;
import com.getui.gtc.base.http.Call;
import com.getui.gtc.base.http.Request;
import com.getui.gtc.base.http.Response;
import com.getui.gtc.util.log.ErrorLogger;

import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

public final class EncryptedFetcher {

    /**
     * Shared by all requests, so failures of one request use up retries available to the others.
     */
    private static int retryCount;

    /**
     * Returns the value before the increment.
     */
    public static int incrementRetryCount() {
        return retryCount++;
    }

    public static int resetRetryCount() {
        retryCount = 0;
        return retryCount;
    }

    public static int getRetryCount() {
        return retryCount;
    }

    public static void requestEncrypted(final String url, final String pwd, final ResponseCallback callback) {
        Request request = new Request.Builder().url(url)
                .method(StringDecryptor._se_v1("").intern())
                .tag(StringDecryptor._se_v1("").intern())
                .build();
        ApiClient.client.newCall(request).enqueue(new Call.Callback() {
            @Override
            public void onFailure(Call call, Exception e) {
                ErrorLogger.logWarning(new StringBuilder(StringDecryptor._se_v1("").intern()).append(call.request().url()).toString());
                ErrorLogger.logException(e);
                // Allows three retries. After the nth failure the callback thread sleeps n × 5 s
                // (5, 10, then 15 s) and reissues the same request. Once the count reaches 3,
                // failures are only logged until a later response resets it.
                if (EncryptedFetcher.getRetryCount() < 3) {
                    EncryptedFetcher.incrementRetryCount();
                    try {
                        Thread.sleep(EncryptedFetcher.getRetryCount() * 5 * 1000);
                    } catch (InterruptedException e1) {
                        /* ignore */
                    }
                    EncryptedFetcher.requestEncrypted(url, pwd, callback);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Any response resets the shared counter before decryption is tried, so later
                // failures get three retries again.
                EncryptedFetcher.resetRetryCount();

                byte[] rawContent = response.getBody();
                try {
                    // The Base64-decoded password is the key material, and a digest of it becomes
                    // the IV; the body is decrypted with both.
                    byte[] digest = Base64.decode(pwd, Base64.NO_WRAP);
                    SecretKey key = CryptTools.wrapperKey(StringDecryptor._se_v1("").intern(), digest);
                    IvParameterSpec iv = new IvParameterSpec(CryptTools.digest(StringDecryptor._se_v1("").intern(), digest));
                    rawContent = CryptTools.decrypt(StringDecryptor._se_v1("").intern(), key, iv, rawContent);
                    String content = new String(rawContent);
                    ErrorLogger.logDebug(new StringBuilder(StringDecryptor._se_v1("").intern()).append(call.request().url()).append(StringDecryptor._se_v1("").intern()).append(content).toString());
                    if (null != callback) {
                        callback.onResult(content);
                    }
                } catch (Throwable throwable) {
                    // Decoding or decryption errors are only logged and the callback is not
                    // called, so the caller gets neither a result nor an error.
                    ErrorLogger.logException(throwable);
                }
            }
        });
    }

    public interface ResponseCallback {
        void onResult(String content);
    }
}
