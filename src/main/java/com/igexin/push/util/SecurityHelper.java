/*
 * Builds static security helpers on SecurityUtils: digests, packet hashing, chunked encryption,
 * identity strings, and calls that pass the stored key material or secret bytes. The static block,
 * which runs on first use of the class, and initialize() both load keyMaterial and secretBytes.
 * They set available only when every probe returns non-null. Because those fields can stay null
 * when loading fails, callers should check isAvailable before using the delegating methods.
 * errorMessage is filled only by the static block: from the exception, then
 * SecurityUtils.errorMsg, then a fallback text.
 */
package com.igexin.push.util;

import android.text.TextUtils;
import android.util.Base64;

import apkmanager.stringen.v1.StringDecryptor;

import com.igexin.net.codec.CodecUtils;
import com.igexin.support.common.crypto.Cipher2;
import com.igexin.log.LogHelper;
import com.igexin.push.packet.PushMessage;
import com.igexin.push.core.PushConfig;
import com.igexin.push.extension.mod.SecurityUtils;

import java.security.MessageDigest;

public class SecurityHelper {
   private static final String logTag = "";
   public static String errorMessage = "";
   /**
    * Loaded from SecurityUtils.e() and passed back to SecurityUtils.h, f and g.
    */
   private static byte[] keyMaterial;
   /**
    * Loaded from SecurityUtils.a() and passed back to SecurityUtils.d, b and c.
    */
   private static byte[] secretBytes;
   private static int callCount;
   private static boolean available;
   private static final int chunkSize = 200;

   static {
      try {
         // When loadSuccess is false nothing is loaded, and available keeps its default of false.
         if(SecurityUtils.loadSuccess) {
            keyMaterial = SecurityUtils.e();
            secretBytes = SecurityUtils.a();
            available = keyMaterial != null && secretBytes != null;
            // The && short-circuits, so each later probe runs only if every earlier one returned
            // non-null.
            available = available && SecurityUtils.h(keyMaterial) != null && SecurityUtils.d(secretBytes) != null;
            available = available && SecurityUtils.j() != null && describeSecurityInfo() != null;
         }
      } catch (Throwable e) {
         LogHelper.logMessage(logTag + StringDecryptor.decrypt("").intern() + e.toString());
         available = false;
         errorMessage = e.getMessage();
      }

      // SecurityUtils.errorMsg is used only if the catch block left no message of its own.
      if(TextUtils.isEmpty(errorMessage)) {
         errorMessage = SecurityUtils.errorMsg;
      }

      if(!available) {
         LogHelper.logMessage(logTag + StringDecryptor.decrypt("").intern());
         if(TextUtils.isEmpty(errorMessage)) {
            errorMessage = StringDecryptor.decrypt("").intern();
         }
      } else {
         LogHelper.logMessage(logTag + StringDecryptor.decrypt("").intern());
      }

   }

   /**
    * Despite the name, this returns a Base64 digest (flag 2 is NO_WRAP) of the text bytes in the
    * platform charset followed by suffix. A 2-byte text and a 3-byte suffix are hashed as one
    * 5-byte array. suffix must not be null.
    */
   public static String encryptToBase64(String text, byte[] suffix) {
      byte[] textBytes = text.getBytes();
      byte[] combined = new byte[textBytes.length + suffix.length];
      // The returned value serves as the offset where the suffix is written.
      int offset = CodecUtils.copyBytes(textBytes, 0, combined, 0, textBytes.length);
      if(suffix.length > 0) {
         CodecUtils.copyBytes(suffix, 0, combined, offset, suffix.length);
      }

      return Base64.encodeToString(computeDigest(combined), 2);
   }

   public static boolean isAvailable() {
      return available;
   }

   // Header layout: two ints, a short length and a type byte, followed by the payload.
   public static byte[] buildPacket(PushMessage message, int first, int second) {
      // A payloadLength of 5 gives 16 bytes: ints at 0 and 4, the short at 8, the type at 10,
      // payload at 11 to 15. What is returned is the digest of this buffer, not the buffer itself.
      byte[] packet = new byte[11 + message.payloadLength];
      CodecUtils.writeInt(first, packet, 0);
      CodecUtils.writeInt(second, packet, 4);
      // The cast keeps only the low 16 bits, so lengths above 32767 are written as wrapped values.
      CodecUtils.writeShort((short)message.payloadLength, packet, 8);
      packet[10] = message.bodyType;
      CodecUtils.copyBytes(message.payload, 0, packet, 11, message.payloadLength);
      return computeDigest(packet);
   }

   /**
    * Runs Cipher2.encrypt with PushConfig.cipherKey; CryptoHelper relies on this to wrap its key
    * before storing it.
    */
   public static byte[] decryptWithKey(byte[] data) {
      return Cipher2.encrypt(data, PushConfig.cipherKey);
   }

   public static byte[] encryptWithSecret(byte[] data, byte[] extra) {
      return SecurityUtils.b(secretBytes, data, extra);
   }

   public static byte[] getKeyMaterial() {
      return SecurityUtils.h(keyMaterial);
   }

   public static byte[] digestInput(byte[] data) {
      return digest3(data);
   }

   public static byte[] decryptWithSecret(byte[] data, byte[] extra) {
      return SecurityUtils.c(secretBytes, data, extra);
   }

   public static byte[] getSecurityInfo() {
      return SecurityUtils.j();
   }

   /**
    * Returns null if the digest cannot be created, so callers must handle a missing result.
    */
   public static byte[] digest3(byte[] data) {
      try {
         MessageDigest digest = MessageDigest.getInstance(StringDecryptor.decrypt("").intern());
         digest.update(data);
         return digest.digest();
      } catch (Exception e) {
         return null;
      }
   }

   public static byte[] signWithKey(byte[] data, byte[] extra) {
      return SecurityUtils.f(keyMaterial, data, extra);
   }

   public static boolean initialize() {
      try {
         if(SecurityUtils.loadSuccess) {
            keyMaterial = SecurityUtils.e();
            secretBytes = SecurityUtils.a();
            available = keyMaterial != null && secretBytes != null;
            available = available && SecurityUtils.h(keyMaterial) != null && SecurityUtils.d(secretBytes) != null;
            available = available && SecurityUtils.j() != null && describeSecurityInfo() != null;
         }
      } catch (Throwable e) {
         LogHelper.logMessage(logTag + StringDecryptor.decrypt("").intern() + e.toString());
         available = false;
      }

      if(!available) {
         LogHelper.logMessage(logTag + StringDecryptor.decrypt("").intern());
      } else {
         LogHelper.logMessage(logTag + StringDecryptor.decrypt("").intern());
      }

      return available;
   }

   // Inputs longer than 214 bytes are encrypted in 200-byte chunks, each giving 256 bytes.
   private static byte[] encryptChunked(byte[] data) {
      int length = data.length;
      if(length <= 214) {
         return SecurityUtils.i(data);
      } else {
         // For 450 bytes, 450 % 200 is 50, so three chunks of 200, 200 and 50 fill a 768-byte
         // output. For 215 bytes, two chunks of 200 and 15 give 512 bytes.
         int chunkCount = length % 200 == 0?length / 200:length / 200 + 1;
         byte[] output = new byte[chunkCount * 256];
         int offset = 0;

         for(int chunk = 0; chunk < chunkCount; ++chunk) {
            int size;
            if(chunk < chunkCount - 1) {
               size = 200;
            } else {
               size = length - chunk * 200;
            }

            byte[] part = new byte[size];
            CodecUtils.copyBytes(data, chunk * 200, part, 0, size);
            byte[] encrypted = SecurityUtils.i(part);
            // offset advances by the number of bytes copied, so each encrypted chunk follows the
            // previous one.
            offset += CodecUtils.copyBytes(encrypted, 0, output, offset, encrypted.length);
         }

         return output;
      }
   }

   public static byte[] verifyWithKey(byte[] data, byte[] extra) {
      return SecurityUtils.g(keyMaterial, data, extra);
   }

   /**
    * Post-increment returns the value before counting, so the first call returns 0.
    */
   public static int nextCallCount() {
      return callCount++;
   }

   /**
    * A single-step form of digest3 that also returns null on any exception.
    */
   private static byte[] computeDigest(byte[] data) {
      try {
         return MessageDigest.getInstance(StringDecryptor.decrypt("").intern()).digest(data);
      } catch (Exception e) {
         return null;
      }
   }

   public static byte[] processWithKeyPair(byte[] data, byte[] extra) {
      return SecurityUtils.m(data, extra);
   }

   /**
    * Concatenates the identity string's bytes in the platform charset with
    * SecurityUtils.d(secretBytes), then Base64 encodes the result without line wrapping.
    */
   public static String buildIdentity() {
      byte[] secret = SecurityUtils.d(secretBytes);
      byte[] prefix = IdentityUtils.getIdentity().getBytes();
      byte[] combined = new byte[prefix.length + secret.length];
      byte start = 0;
      int offset = CodecUtils.copyBytes(prefix, 0, combined, start, prefix.length);
      CodecUtils.copyBytes(secret, 0, combined, offset, secret.length);
      return Base64.encodeToString(combined, 2);
   }

   private static byte[] unwrapData(byte[] data, byte[] extra) {
      return SecurityUtils.l(data, extra);
   }

   private static byte[] getSessionKey() {
      return SecurityUtils.a();
   }

   private static byte[] getKeyBytes() {
      return SecurityUtils.e();
   }

   private static byte[] getSecretData() {
      return SecurityUtils.d(secretBytes);
   }

   /**
    * Part of the availability check: a null result from SecurityUtils.k() makes available false.
    * Bytes are turned into text with the platform charset and logged.
    */
   private static String describeSecurityInfo() {
      byte[] info = SecurityUtils.k();
      if(info != null) {
         String text = new String(info);
         LogHelper.logMessage(logTag + StringDecryptor.decrypt("").intern() + text);
         return text;
      } else {
         return null;
      }
   }
}
