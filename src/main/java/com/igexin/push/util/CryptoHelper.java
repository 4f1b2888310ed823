/*
 * Handles hex encoding and decoding, 128-bit key generation, RSA public-key parsing and
 * encryption, and a symmetric key cached in PushConfig.aesKey. generateAndStoreKey puts a fresh
 * key in that field and saves, under a preference key, the hex of its bytes after
 * SecurityHelper.decryptWithKey. getAesKey reverses that path with Cipher2.decrypt when the field
 * is still null. Both read PushConfig.appContext and PushConfig.cipherKey, so those must be set
 * before either runs. Every algorithm, charset, preference-key and lookup-table name comes from
 * StringDecryptor.decrypt.
 */
package com.igexin.push.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import apkmanager.stringen.v1.StringDecryptor;

import com.igexin.support.common.crypto.Cipher2;
import com.igexin.push.core.PushConfig;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;

public final class CryptoHelper {
   private static final String tag = "";
   public static final String emptyString = "";

   /**
    * Returns the position of digit in the string from StringDecryptor.decrypt, cast to a byte; a
    * character not in that string gives -1.
    */
   private static byte hexValue(char digit) {
      return (byte)StringDecryptor.decrypt("").intern().indexOf(digit);
   }

   private static String generateKeyHex() throws NoSuchAlgorithmException {
      KeyGenerator generator = KeyGenerator.getInstance(StringDecryptor.decrypt("").intern());
      generator.init(128);
      // The raw key bytes are returned as lowercase hex produced by toHex, so 16 bytes give a
      // 32-character string.
      return toHex(generator.generateKey().getEncoded());
   }

   /**
    * Null or zero-length input returns null rather than an empty string.
    */
   public static String toHex(byte[] bytes) {
      StringBuilder builder = new StringBuilder("");
      if(bytes != null && bytes.length > 0) {
         for(int i = 0; i < bytes.length; ++i) {
            // Masking with 255 turns the signed byte into 0..255, so byte -1 gives "ff" instead of
            // a negative hex string.
            String hex = Integer.toHexString(bytes[i] & 255);
            if(hex.length() < 2) {
               // Pads one-digit values so that every byte takes two characters: byte 10 gives "a",
               // which becomes "0a".
               builder.append(0);
            }

            builder.append(hex);
         }

         return builder.toString();
      } else {
         return null;
      }
   }

   // Cuts off trailing bytes that do not fill a whole 16-byte block.
   private static void trimToBlockSize(RandomAccessFile file) throws IOException {
      // For example, a 35-byte file gives a remainder of 3 and is cut to 32 bytes; a length
      // already a multiple of 16 is left unchanged.
      int remainder = (int)(file.length() % 16L);
      if(remainder < 16 && remainder > 0) {
         file.setLength(file.length() - (long)remainder);
      }

   }

   private static byte[] rsaEncrypt(String text) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
      byte[] keyBytes = Base64.decode(StringDecryptor.decrypt("").intern(), 0);
      KeyFactory keyFactory = KeyFactory.getInstance(StringDecryptor.decrypt("").intern());
      RSAPublicKey publicKey = (RSAPublicKey)keyFactory.generatePublic(new X509EncodedKeySpec(keyBytes));
      Cipher cipher = Cipher.getInstance(StringDecryptor.decrypt("").intern());
      // Mode 1 is Cipher.ENCRYPT_MODE, and the key is the X.509-encoded public key decoded from
      // the Base64 string above.
      cipher.init(1, publicKey);
      byte[] encrypted = cipher.doFinal(text.getBytes(StringDecryptor.decrypt("").intern()));
      toHex(encrypted);
      return encrypted;
   }

   /**
    * Expects Base64 text (flag 0 is Base64.DEFAULT) of an X.509 SubjectPublicKeyInfo; the cast
    * throws ClassCastException if the factory returns a key that is not RSA.
    */
   private static RSAPublicKey parsePublicKey(String encodedKey) throws NoSuchAlgorithmException, InvalidKeySpecException {
      byte[] keyBytes = Base64.decode(encodedKey, 0);
      KeyFactory keyFactory = KeyFactory.getInstance(StringDecryptor.decrypt("").intern());
      RSAPublicKey publicKey = (RSAPublicKey)keyFactory.generatePublic(new X509EncodedKeySpec(keyBytes));
      return publicKey;
   }

   private static void generateAndStoreKey() throws NoSuchAlgorithmException {
      KeyGenerator generator = KeyGenerator.getInstance(StringDecryptor.decrypt("").intern());
      generator.init(128);
      // Sets the shared cached key first, so later getAesKey calls return it without reading
      // preferences.
      PushConfig.aesKey = generator.generateKey().getEncoded();
      Context context = PushConfig.appContext;
      String key = StringDecryptor.decrypt("").intern();
      // The value stored is the key after Cipher2.encrypt with PushConfig.cipherKey, hex encoded;
      // getAesKey undoes both steps in reverse order.
      String hexKey = toHex(SecurityHelper.decryptWithKey(PushConfig.aesKey));
      PreferenceUtils.putValue(context, key, hexKey);
      PreferenceUtils.getValue(PushConfig.appContext, key, "");
   }

   // Loads the stored key once, decoding it from hex and running it through Cipher2.
   private static byte[] getAesKey() {
      // Once the field is set, the stored preference is never read again in this process.
      if(PushConfig.aesKey == null) {
         String stored = (String)PreferenceUtils.getValue(PushConfig.appContext, StringDecryptor.decrypt("").intern(), "");
         byte[] keyBytes = null;
         // A missing or empty preference returns null and leaves the field null, so the next call
         // tries the preference again.
         if(TextUtils.isEmpty(stored)) {
            return null;
         }

         if(stored != null && !stored.equals("")) {
            String upper = stored.toUpperCase();
            // An odd-length string drops its last character: "ABC" decodes only "AB" into one
            // byte.
            int length = upper.length() / 2;
            char[] chars = upper.toCharArray();
            keyBytes = new byte[length];

            for(int i = 0; i < length; ++i) {
               int index = i * 2;
               char high = chars[index];
               String digits = StringDecryptor.decrypt("").intern();
               // The first character's table position fills the high four bits and the second's
               // the low four. A character absent from the table gives -1, and OR-ing that value
               // makes the whole byte 0xFF.
               int value = ((byte)digits.indexOf(high) << 4 | (byte)digits.indexOf(chars[index + 1]));
               keyBytes[i] = (byte)value;
            }
         }

         PushConfig.aesKey = Cipher2.decrypt(keyBytes, PushConfig.cipherKey);
      }

      return PushConfig.aesKey;
   }

   /**
    * Decodes in the same way as getAesKey, with no caching; null or "" returns null. Input is
    * upper-cased first, so the lowercase output of toHex is looked up in upper case.
    */
   private static byte[] hexToBytes(String hex) {
      if(hex != null && !hex.equals("")) {
         String upper = hex.toUpperCase();
         int length = upper.length() / 2;
         char[] chars = upper.toCharArray();
         byte[] bytes = new byte[length];

         for(int i = 0; i < length; ++i) {
            int index = i * 2;
            char high = chars[index];
            String digits = StringDecryptor.decrypt("").intern();
            int value = ((byte)digits.indexOf(high) << 4 | (byte)digits.indexOf(chars[index + 1]));
            bytes[i] = (byte)value;
         }

         return bytes;
      } else {
         return null;
      }
   }
}
