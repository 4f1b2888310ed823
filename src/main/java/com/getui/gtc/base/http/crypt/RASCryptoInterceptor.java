package com.getui.gtc.base.http.crypt;

import android.util.Base64;

import com.getui.gtc.base.crypt.CryptTools;
import com.getui.gtc.base.http.Interceptor;
import com.getui.gtc.base.http.Request;
import com.getui.gtc.base.http.RequestBody;
import com.getui.gtc.base.http.Response;
import com.getui.gtc.base.http.ResponseBody;

import java.io.IOException;
import java.security.SecureRandom;

import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts a request's body for the server and decrypts its answer: the body goes out under a fresh
 * AES key, that key (with its IV) under the app key (an RSA public key, Base64 X.509), and the
 * encrypted body is signed with the app secret (HMAC-SHA256). The answer comes back under the
 * same AES key. A key or secret that can't be used fails the call as an IOException.
 */
public abstract class RASCryptoInterceptor implements Interceptor {
    static final String HEADER_KEY = "X-Crypt-Key";
    static final String HEADER_SIGN = "X-Crypt-Sign";
    private static final String BODY_CIPHER = "AES/CBC/PKCS5Padding";

    private final String appSecret;
    private final String appKey;

    protected RASCryptoInterceptor(String appSecret, String appKey) {
        this.appSecret = appSecret;
        this.appKey = appKey;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (request.body() == null) {
            return chain.proceed(request);
        }
        SecretKey key;
        IvParameterSpec iv;
        Request encrypted;
        try {
            key = CryptTools.generateKey("AES", 128);
            byte[] ivBytes = new byte[16];
            new SecureRandom().nextBytes(ivBytes);
            iv = new IvParameterSpec(ivBytes);
            byte[] body = CryptTools.encrypt(BODY_CIPHER, key, iv, request.body().bytes());
            byte[] keyAndIv = new byte[32];
            System.arraycopy(key.getEncoded(), 0, keyAndIv, 0, 16);
            System.arraycopy(ivBytes, 0, keyAndIv, 16, 16);
            byte[] wrappedKey = CryptTools.encrypt("RSA/ECB/PKCS1Padding", CryptTools.parsePublicKey("RSA", appKey), keyAndIv);
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(appSecret.getBytes(), "HmacSHA256"));
            encrypted = request.newBuilder()
                    .body(RequestBody.create(request.body().contentType(), body))
                    .header(HEADER_KEY, Base64.encodeToString(wrappedKey, Base64.NO_WRAP))
                    .header(HEADER_SIGN, Base64.encodeToString(mac.doFinal(body), Base64.NO_WRAP))
                    .build();
        } catch (Exception e) {
            throw new IOException("request encryption failed", e);
        }
        Response response = chain.proceed(encrypted);
        byte[] answer = response.getBody();
        if (answer == null || answer.length == 0) {
            return response;
        }
        try {
            return new Response(response.request(), response.code(),
                    new ResponseBody(CryptTools.decrypt(BODY_CIPHER, key, iv, answer)));
        } catch (Exception e) {
            throw new IOException("answer decryption failed", e);
        }
    }
}
