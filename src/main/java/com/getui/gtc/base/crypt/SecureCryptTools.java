package com.getui.gtc.base.crypt;

import com.getui.gtc.base.GtcProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.security.SecureRandom;

import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

/** Encrypts values kept on the device with an AES key made once and kept in the app's private files. */
public final class SecureCryptTools {
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final String KEY_FILE = "gtc_secure.key";
    private static final int IV_LENGTH = 16;
    private static volatile SecureCryptTools instance;

    private final SecretKey key;

    private SecureCryptTools(SecretKey key) {
        this.key = key;
    }

    public static SecureCryptTools getInstance() throws Exception {
        if (instance == null) {
            synchronized (SecureCryptTools.class) {
                if (instance == null) {
                    instance = new SecureCryptTools(loadKey());
                }
            }
        }
        return instance;
    }

    private static SecretKey loadKey() throws Exception {
        File file = new File(GtcProvider.context().getFilesDir(), KEY_FILE);
        if (file.length() == 16) {
            byte[] bytes = new byte[16];
            try (FileInputStream in = new FileInputStream(file)) {
                if (in.read(bytes) == 16) {
                    return CryptTools.wrapperKey(TRANSFORMATION, bytes);
                }
            }
        }
        SecretKey key = CryptTools.generateKey("AES", 128);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(key.getEncoded());
        }
        return key;
    }

    /** The random IV goes first, then the cipher text. */
    public byte[] encrypt(byte[] data) throws Exception {
        byte[] iv = new byte[IV_LENGTH];
        new SecureRandom().nextBytes(iv);
        byte[] body = CryptTools.encrypt(TRANSFORMATION, key, new IvParameterSpec(iv), data);
        byte[] out = new byte[IV_LENGTH + body.length];
        System.arraycopy(iv, 0, out, 0, IV_LENGTH);
        System.arraycopy(body, 0, out, IV_LENGTH, body.length);
        return out;
    }

    public byte[] decrypt(byte[] data) throws Exception {
        IvParameterSpec iv = new IvParameterSpec(data, 0, IV_LENGTH);
        byte[] body = new byte[data.length - IV_LENGTH];
        System.arraycopy(data, IV_LENGTH, body, 0, body.length);
        return CryptTools.decrypt(TRANSFORMATION, key, iv, body);
    }
}
