/*
 * Keeps one process-wide instance that holds a randomly generated symmetric key, that key
 * encrypted with a stored public key, and a saved payload, all persisted in two SharedPreferences
 * files. init creates the instance under a lock, and getInstance throws until it has. The
 * constructor first loads saved values; if no symmetric key is stored it generates one and
 * encrypts it, fetching the public key over HTTP when none is stored. If only the encrypted key is
 * missing, it re-encrypts the stored key. encrypt later uses the symmetric key, and getters expose
 * the encrypted key in Base64 and the payload.
 */
package com.meizu.cloud.pushsdk.encryption;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import static apkmanager.stringen.v1.StringDecryptor._se_v1;

import com.meizu.cloud.pushinternal.DebugLogger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

public class KeyManager {

     /**
      * Null until init runs; written only inside the lock in init.
      */
     private static KeyManager instance;
     private static final Object lock = new Object();
     private PublicKey publicKey;
     /**
      * Raw symmetric key bytes; aesKeyBase64 holds the same bytes as NO_WRAP Base64 text, which is
      * the form kept in prefs.
      */
     private byte[] aesKey;
     /**
      * aesKey encrypted with publicKey; encryptedKeyBase64 is its Base64 text form, returned by
      * getEncryptedKeyBase64.
      */
     private byte[] encryptedKey;
     private byte[] aesKeyBase64;
     private byte[] encryptedKeyBase64;
     /**
      * Payload text as platform-default-charset bytes, from savePayload or from prefs.
      */
     private byte[] payload;
     private long timestamp = 0;

     /**
      * keyPrefs holds only the public key string; prefs holds the payload, encrypted key and
      * symmetric key, so clearing prefs leaves the public key in place.
      */
     private final SharedPreferences keyPrefs;
     private final SharedPreferences prefs;

     private KeyManager(Context context) {
          prefs = context.getSharedPreferences(_se_v1("").intern(), Context.MODE_PRIVATE);
          keyPrefs = context.getSharedPreferences(_se_v1("").intern(), Context.MODE_PRIVATE);
          Integer.parseInt(prefs.getString(_se_v1("").intern(), _se_v1("").intern()));
          prefs.getLong(_se_v1("").intern(), timestamp);
          // Loading must come first, because the branches below decide what to create by whether
          // aesKey and encryptedKey were found in storage.
          loadFromPrefs();
          if (aesKey == null || aesKey.length == 0) {
               publicKey = loadPublicKey(context);
               if (publicKey != null) {
                    createKeys();
               } else {
                    // Clearing drops the stored payload and encrypted key from storage, but any
                    // values loadFromPrefs already placed in the fields stay in memory.
                    prefs.edit().clear().apply();
                    try {
                         fetchRemoteKey();
                         // fetchRemoteKey saves with apply, which updates the SharedPreferences
                         // in-memory map at once, so this read sees the fetched key.
                         publicKey = loadPublicKey(context);
                         if (publicKey != null) {
                              createKeys();
                         }
                    } catch (IOException e) {
                         // A failed request leaves aesKey unset, so later encrypt calls return
                         // null.
                         e.printStackTrace();
                    }
               }
          } else if (encryptedKey == null || encryptedKey.length == 0) {
               // A stored symmetric key without an encrypted copy is re-encrypted with the current
               // public key; the symmetric key itself is kept.
               publicKey = loadPublicKey(context);
               if (publicKey != null) {
                    encryptAesKey();
               }
          }

     }

     public static KeyManager getInstance() {
          if (instance == null)
               throw new IllegalStateException(_se_v1("").intern());
          return instance;
     }

     /**
      * Reads one byte at a time until end of stream and decodes with the platform default charset;
      * returns null if a read fails. The caller closes the input stream.
      */
     private String readStream(InputStream is) {
          int c;
          ByteArrayOutputStream bos = new ByteArrayOutputStream();
          String ret = null;

          try {
               while ((c = is.read()) != -1) bos.write(c);
               ret = bos.toString();
          } catch (IOException e) {

          } finally {
               try {
                    bos.close();
               } catch (IOException e) {

               }
          }

          return ret;
     }

     /**
      * The outer check skips the lock once the instance exists; the inner check stops a second
      * construction when two threads race. Only the first call's context is used.
      */
     public static void init(Context context) {
          if (instance == null) {
               synchronized (lock) {
                    if (instance == null) {
                         instance = new KeyManager(context);
                    }
               }
          }
     }

     //load the public key from the stored shared preferences
     private PublicKey loadPublicKey(Context context) {
          // Returns null when no key string is stored or the key factory rejects the algorithm or
          // key bytes.
          PublicKey accessKey = null;
          logDebug(_se_v1("").intern());
          String accessKeyStr = keyPrefs.getString(_se_v1("").intern(), "");
          if (!TextUtils.isEmpty(accessKeyStr)) {
               // The stored string is NO_WRAP Base64 of an X.509-encoded public key.
               byte[] accessKeyBytes = Base64.decode(accessKeyStr, Base64.NO_WRAP);

               try {
                    KeyFactory factory = KeyFactory.getInstance(_se_v1("").intern());
                    accessKey = factory.generatePublic(new X509EncodedKeySpec(accessKeyBytes));
               } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
               } catch (InvalidKeySpecException e) {
                    e.printStackTrace();
               }
          }
          return accessKey;
     }

     private void logDebug(String message) {
          DebugLogger.d(_se_v1("").intern(), message);
     }

     private void logError(String message) {
          DebugLogger.e(_se_v1("").intern(), message);
     }

     /**
      * A malformed URL makes this return quietly; IOException from connecting or reading
      * propagates to the constructor. The key is stored only when the JSON body's own code field
      * equals 200; the HTTP status is only logged.
      */
     private void fetchRemoteKey() throws IOException {
          URL url;
          try {
               url = new URL(_se_v1("").intern());
          } catch (MalformedURLException e) {
               return;
          }
          HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
          urlConnection.setDoInput(true);
          urlConnection.setUseCaches(false);
          try {
               // If setting the method fails, the connection keeps HttpURLConnection's default
               // GET.
               urlConnection.setRequestMethod(_se_v1("").intern());
          } catch (ProtocolException e) {
               e.printStackTrace();
          }
          urlConnection.setRequestProperty(_se_v1("").intern(), _se_v1("").intern());
          InputStream is = null;
          try {
               int response = urlConnection.getResponseCode();
               logDebug(_se_v1("").intern() + response);
               is = urlConnection.getInputStream();
               // getInputStream throws IOException for error HTTP statuses, so only a readable
               // response reaches the JSON parsing.
               if (is != null) {
                    String result = readStream(is);
                    logDebug(_se_v1("").intern() + result);
                    if (!TextUtils.isEmpty(result)) {
                         try {
                              final JSONObject obj = new JSONObject(result);
                              int rc = obj.getInt(_se_v1("").intern());
                              if (rc == 200) {
                                   String key = obj.getString(_se_v1("").intern());
                                   SharedPreferences.Editor editor = keyPrefs.edit();
                                   editor.putString(_se_v1("").intern(), key);
                                   editor.apply();
                              }
                         } catch (Exception e) {
                              // Parse errors and missing fields are logged here and leave keyPrefs
                              // unchanged.
                              logError(_se_v1("").intern() + e.getMessage());
                         }
                    }
               }
          } finally {
               // Runs even when reading throws, so the stream is closed and the connection
               // released on every path.
               if (is != null) {
                    try {
                         is.close();
                    } catch (IOException e) {}

               }
               urlConnection.disconnect();
          }
     }

     /**
      * Each field is set only when its stored string is non-empty; otherwise it keeps its previous
      * value, null on a fresh instance.
      */
     private void loadFromPrefs() {
          //load payload
          logDebug(_se_v1("").intern());
          String payloadStr = prefs.getString(_se_v1("").intern(), "");
          logDebug(_se_v1("").intern() + payloadStr);
          if (!TextUtils.isEmpty(payloadStr)) {
               // The payload is stored as plain text, not Base64, so it is read back without
               // decoding.
               payload = payloadStr.getBytes();
          }
          //load encryptedKey
          String encryptedKeyStr = prefs.getString(_se_v1("").intern(), "");
          logDebug(_se_v1("").intern() + encryptedKeyStr);
          if (!TextUtils.isEmpty(encryptedKeyStr)) {
               encryptedKeyBase64 = encryptedKeyStr.getBytes();
               encryptedKey = Base64.decode(encryptedKeyBase64, Base64.NO_WRAP);
          }

          //load aesKey
          String aesKeyStr = prefs.getString(_se_v1("").intern(), "");
          logDebug(_se_v1("").intern());
          if (!TextUtils.isEmpty(aesKeyStr)) {
               aesKeyBase64 = aesKeyStr.getBytes();
               aesKey = Base64.decode(aesKeyBase64, Base64.NO_WRAP);
               logDebug(_se_v1("").intern());
          }
     }

     //create the keys - generates the symmetric key and encrypts it with the public key
     private void createKeys() {
          //we create the aesKey and encryptedKey
          generateAesKey();
          // encryptAesKey reads aesKey, so generation must run first.
          encryptAesKey();
     }

     //method that generates symetric encryption key
     private void generateAesKey() {
          try {
               KeyGenerator keygen = KeyGenerator.getInstance(_se_v1("").intern());
               // A 128-bit key yields 16 bytes, and encrypt also passes those bytes as the IV.
               keygen.init(128);
               aesKey = keygen.generateKey().getEncoded();
               // 16 bytes encode to 24 Base64 characters: six 4-character groups, the last ending
               // in "==" padding.
               aesKeyBase64 = Base64.encode(aesKey, Base64.NO_WRAP);
               logDebug(_se_v1("").intern());
               SharedPreferences.Editor editor = prefs.edit();
               editor.putString(_se_v1("").intern(), new String(aesKeyBase64));
               editor.apply();
          } catch (Exception e) {
               // On failure aesKey may stay null, and encrypt then returns null.
               e.printStackTrace();
          }
     }

     // method that encrypts the symmetric encryption key using asymetric encryption
     private void encryptAesKey() {
          try {
               Cipher rsa = Cipher.getInstance(_se_v1("").intern());
               // publicKey must be non-null; the constructor calls this only after checking it.
               // Exceptions not caught below propagate to the caller.
               rsa.init(Cipher.ENCRYPT_MODE, publicKey);
               encryptedKey = rsa.doFinal(aesKey);
               encryptedKeyBase64 = Base64.encode(encryptedKey, Base64.NO_WRAP);
               logDebug(_se_v1("").intern() + new String(encryptedKeyBase64));
               SharedPreferences.Editor editor = prefs.edit();
               // The encrypted key is saved under its own prefs entry, separate from the symmetric
               // key, so loadFromPrefs can restore each independently.
               editor.putString(_se_v1("").intern(), new String(encryptedKeyBase64));
               editor.apply();
          } catch (NoSuchAlgorithmException e) {
               e.printStackTrace();
          } catch (NoSuchPaddingException e) {
               e.printStackTrace();
          } catch (BadPaddingException e) {
               e.printStackTrace();
          } catch (IllegalBlockSizeException e) {
               e.printStackTrace();
          } catch (InvalidKeyException e) {
               e.printStackTrace();
          }
     }

     public void savePayload(String mPayload) {
          // A null argument throws NullPointerException here, before anything is stored. The text
          // is turned into bytes and back with the platform default charset.
          payload = mPayload.getBytes();
          SharedPreferences.Editor editor = prefs.edit();
          String s = new String(payload);
          editor.putString(_se_v1("").intern(), s);
          editor.apply();
     }

     //Method that encrypts the given bytes using the symmetric key
     public byte[] encrypt(byte[] payLoadBytes) {
          // Returns null when there is no key, when the input is null or empty, or when the cipher
          // throws, so callers must check for null.
          if (aesKey == null || aesKey.length == 0) {
               logError(_se_v1("").intern());
               return null;
          }
          if (payLoadBytes == null || payLoadBytes.length == 0) {
               logError(_se_v1("").intern());
               return null;
          }
          logDebug(_se_v1("").intern() + new String(Base64.encode(payLoadBytes, Base64.NO_WRAP)));
          logDebug(_se_v1("").intern());
          try {
               Cipher cipher = Cipher.getInstance(_se_v1("").intern());
               SecretKeySpec key = new SecretKeySpec(aesKey, _se_v1("").intern());
               // The key bytes double as the IV, so a given key and input always give the same
               // output.
               cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(aesKey));
               byte[] encryted = cipher.doFinal(payLoadBytes);
               logDebug(_se_v1("").intern() + new String(Base64.encode(encryted, Base64.NO_WRAP)));
               logDebug(_se_v1("").intern());
               return encryted;
          } catch (NoSuchAlgorithmException e) {
               e.printStackTrace();
          } catch (NoSuchPaddingException e) {
               e.printStackTrace();
          } catch (InvalidKeyException e) {
               e.printStackTrace();
          } catch (BadPaddingException e) {
               e.printStackTrace();
          } catch (IllegalBlockSizeException e) {
               e.printStackTrace();
          } catch (InvalidAlgorithmParameterException e) {
               e.printStackTrace();
          }
          return null;
     }

     public byte[] getEncryptedKeyBase64() {
          // Returns the field's own array; it is null when no encrypted key was loaded or created.
          return this.encryptedKeyBase64;
     }

     public byte[] getPayload() {
          // Null until a payload is saved or found in prefs.
          return this.payload;
     }
}
