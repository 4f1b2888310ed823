package com.meizu.cloud.pushsdk.logging;

import android.util.Base64;

/**
 * Masks log lines before they reach the file: each byte is xor-ed with the key (repeated), then
 * the result is Base64 text. An empty key leaves the bytes as they are before Base64.
 */
class ByteEncoder {

  private final byte[] key;

  public ByteEncoder(String key) {
    this.key = key == null ? new byte[0] : key.getBytes();
  }

  public String encode(byte[] data) {
    byte[] out = new byte[data.length];
    for (int i = 0; i < data.length; i++) {
      out[i] = key.length == 0 ? data[i] : (byte) (data[i] ^ key[i % key.length]);
    }
    return Base64.encodeToString(out, Base64.NO_WRAP);
  }
}
