/*
 * Turns push messages into a binary frame and turns incoming frames back into PushMessage objects.
 * encode builds a MessageHeader and may gzip and sign the payload. It then writes the magic value,
 * header fields, security info, options, signature and an 11-byte body header ahead of the
 * payload. decode reads an 8-byte prefix, checks the magic value and branches on the command byte:
 * 7 goes to decodePayload3, which enforces rising sequence numbers and re-checks the signature,
 * and 1 goes to decodeWithKey, which may store a session key and RC4-decrypt the body. State kept
 * between calls is the static lastSeq, shared by every instance, and the per-instance sessionKey
 * set by earlier command-1 frames.
 */
package com.igexin.push.codec;

import apkmanager.stringen.v1.StringDecryptor;

import com.igexin.base.util.crypto.Rc4Cipher;
import com.igexin.log.LogHelper;
import com.igexin.net.codec.Callback;
import com.igexin.net.codec.CodecUtils;
import com.igexin.net.codec.TaskScheduler;
import com.igexin.net.dispatch.PacketReader;
import com.igexin.base.util.KeyUtils;
import com.igexin.push.packet.MessageHeader;
import com.igexin.push.packet.PushMessage;
import com.igexin.push.util.SecurityHelper;

import java.io.IOException;
import java.util.Arrays;

public class PushMessageCodec extends Callback {
  public static final String LOG_PREFIX = "";
  /**
   * Set only by a command-1 frame with encrypt flag 0x30 and a positive key length. Later frames
   * that carry no key reuse it, and while it is null the RC4 step uses the scheduler's default key
   * instead.
   */
  private byte[] sessionKey;
  /**
   * Highest sequence accepted by decodePayload3; being static, every codec instance shares it.
   * Starting at -1 lets a first sequence of 0 or more pass. A repeated or lower value resets it to
   * -1 and throws, so after 5 a second 5 is rejected and the next frame with 0 passes.
   */
  public static int lastSeq = -1;

  private static byte readByte(PacketReader inputStream) throws IOException {
    return (byte) readUint(inputStream, 1);
  }

  /**
   * Builds the same header as the start of encode: the fixed magic and command 7, and headerLength
   * starting at 11 for the fixed bytes plus the security info length. When there is a payload it
   * also gets a fresh sequence, a timestamp in seconds and a signature, and the signature's length
   * is added too.
   */
  private static MessageHeader buildHeader(PushMessage pushMessage) {
    MessageHeader header = new MessageHeader();
    header.magic = 0x73ea68fb;
    header.setType(pushMessage.flags);
    header.bodyFlag = (pushMessage.bodyType > 0 ? 1 : 0);
    header.command = 7;
    header.headerLength = 11;
    header.options = pushMessage.options;
    header.headerLength += SecurityHelper.getSecurityInfo().length;

    if (pushMessage.payloadLength > 0) {
      header.sequence = SecurityHelper.nextCallCount();
      header.timestamp = (int) (System.currentTimeMillis() / 1000);
      header.signature = SecurityHelper.buildPacket(pushMessage, header.sequence, header.timestamp);
      header.signatureLength = header.signature.length;
      header.headerLength += header.signatureLength;
    } else if (header.encryptFlag == 0) {
      header.signatureLength = 0;
      header.headerLength += 0;
    }

    TaskScheduler.refresh();
    return header;
  }

  /**
   * Returns the codec after constructing a PacketConverter that receives it; the converter
   * reference itself is not kept here.
   */
  public static Callback createCodec() {
    PushMessageCodec pushMessageCodec = new PushMessageCodec(StringDecryptor._se_v1("").intern());
    new PacketConverter(StringDecryptor._se_v1("").intern(), pushMessageCodec);
    return pushMessageCodec;
  }

  private static Object decodePayload3(PacketReader inputStream, MessageHeader header) throws Exception {
    // Frames with encrypt flag 0x30 are not handled on this path and yield null before any byte
    // past the 8-byte prefix is read.
    if (header.encryptFlag == 0x30) {
      return null;
    }
    // skip a length-prefixed block
    byte count = readByte(inputStream);
    if (count > 0) {
      readBytes(inputStream, count);
    }
    header.options = readByte(inputStream);
    // signature
    byte length = readByte(inputStream);
    header.signatureLength = length;
    if (length > 0) {
      byte[] bytes = readBytes(inputStream, length);
      header.signature = bytes;
    }
    if (header.bodyFlag == 0) {
      PushMessage message = new PushMessage();
      message.command = header.command;
      message.bodyType = 0;
      return message;
    }
    // The 11-byte body header matches what encode writes: sequence at offset 0, the sender's
    // timestamp at 4 (named xor here), payload length at 8 and body type at 10.
    byte[] hmac = readBytes(inputStream, 11);
    int sequence = CodecUtils.readInt(hmac, 0);
    if (sequence <= lastSeq) {
      lastSeq = -1;
      throw new Exception(StringDecryptor._se_v1("").intern());
    } else {
      lastSeq = sequence;
    }
    int xor = CodecUtils.readInt(hmac, 4);
    // Read as a short, so lengths above 32767 come out negative and fall into the len < 0 branch,
    // which gives null.
    short len = CodecUtils.readShort(hmac, 8);
    int type = hmac[10] & 0xFF;

    PushMessage pushMessage = new PushMessage();
    pushMessage.payloadLength = len;
    pushMessage.bodyType = (byte) type;
    pushMessage.command = header.command;
    pushMessage.encryptFlag = header.encryptFlag;

    if (len > 0) {
      byte[] post = readBytes(inputStream, len);
      // For 0x10 the key digest comes from the four bytes of the sender's timestamp, which is how
      // encode derives it before signWithKey. For 0x20 only body type 0x1A is accepted, and any
      // other nonzero flag gives null.
      if (header.encryptFlag == 0x10) {
        post = SecurityHelper.verifyWithKey(post, SecurityHelper.digestInput(CodecUtils.emptyBytes(xor)));
      } else if (header.encryptFlag == 0x20) {
        if (type != 0x1A) {
          return null;
        }

        post = SecurityHelper.processWithKeyPair(post, CodecUtils.emptyBytes(xor));
      } else if (header.encryptFlag != 0x0) {
        return null;
      }
      // gzip
      if (header.compressFlag == -128) {
        post = CodecUtils.gzipDecompress(post);
      } else if (header.compressFlag != 0) {
        return null;
      }

      pushMessage.setPayload(post);
      // The signature is recomputed over the decrypted, decompressed message using the received
      // sequence and timestamp, the same inputs encode passes to buildPacket, so any mismatch
      // drops the frame.
      byte[] digest = SecurityHelper.buildPacket(pushMessage, sequence, xor);
      if (!Arrays.equals(header.signature, digest)) {
        LogHelper.log(LOG_PREFIX + StringDecryptor._se_v1("").intern());
        return null;
      }
    } else if (len < 0) {
      LogHelper.log(LOG_PREFIX + StringDecryptor._se_v1("").intern());
      return null;
    }
    return pushMessage;
  }

  /**
   * Private, so instances come only from createCodec.
   */
  private PushMessageCodec(String str) {
    super(str, (byte) 0);
  }

  @Override
  public final Object encode(Object obj) {
    if ((obj instanceof PushMessage)) {
      PushMessage convertPacket = (PushMessage) obj;
      MessageHeader header = new MessageHeader();
      header.magic = 0x73ea68fb;
      header.setType(convertPacket.flags);
      header.bodyFlag = (convertPacket.bodyType > 0 ? 1 : 0);
      header.command = 7;
      header.headerLength = 11;
      header.options = convertPacket.options;
      header.headerLength += SecurityHelper.getSecurityInfo().length;

      if (convertPacket.payloadLength > 0) {
        header.sequence = SecurityHelper.nextCallCount();
        header.timestamp = (int) (System.currentTimeMillis() / 1000);
        header.signature = SecurityHelper.buildPacket(convertPacket, header.sequence, header.timestamp);
        header.signatureLength = header.signature.length;
        header.headerLength += header.signatureLength;
      } else if (header.encryptFlag == 0) {
        header.signatureLength = 0;
        header.headerLength += 0;
      }

      TaskScheduler.refresh();
      // The payload is changed only when there is a body and at least one payload byte. Gzip runs
      // before the key step, and decodePayload3 undoes them in reverse order: key step first, then
      // gunzip.
      if (convertPacket.bodyType > 0 && convertPacket.payloadLength > 0) {
        // gzip
        if ((header.compressFlag & 0xc0) == 0x80) {
          convertPacket.setPayload(CodecUtils.gzipCompress(convertPacket.payload));
        }

        if ((header.encryptFlag & 0x30) == 0x10) {
          byte[] digest = SecurityHelper.digestInput(CodecUtils.emptyBytes(header.timestamp));

          // Options bit 0x10 leaves the payload unsigned even though the frame still carries
          // encrypt value 0x10.
          if ((header.options & 0x10) != 0x10) {
            convertPacket.setPayload(SecurityHelper.signWithKey(convertPacket.payload, digest));
          }
        } else if ((header.encryptFlag & 0x30) != 0x0) {
          // Among the encrypt bits, 0x30 and any value other than 0x20 end encoding with null
          // after a log line.
          if ((header.encryptFlag & 0x30) == 0x30) {
            LogHelper.log(LOG_PREFIX + StringDecryptor._se_v1("").intern());
            return null;
          }

          if ((header.encryptFlag & 0x30) != 0x20) {
            LogHelper.log(LOG_PREFIX + StringDecryptor._se_v1("").intern() + (header.encryptFlag & 0x30) + StringDecryptor._se_v1("").intern());
            return null;
          }

          LogHelper.log(LOG_PREFIX + StringDecryptor._se_v1("").intern());
        }
      }

      // Example: with 16 bytes of security info, a 20-byte signature and a 100-byte body,
      // headerLength is 11 + 16 + 20 = 47 and the array holds 47 + 11 + 100 = 158 bytes. The 11
      // fixed bytes are magic (4), length, command, flags, body flag, security info length,
      // options and signature length.
      byte[] bytes = new byte[header.headerLength + (convertPacket.bodyType > 0 ? (convertPacket.payloadLength + 11) : 0)];
      CodecUtils.writeInt(0x73ea68fb, bytes, 0);
      bytes[4] = (byte) header.headerLength;
      bytes[5] = (byte) header.command;
      // Folds the separate flag fields into the byte at offset 6, which decode hands back to
      // setType.
      header.flags |= header.compressFlag | header.encryptFlag | header.extraFlag;
      bytes[6] = (byte) header.flags;
      bytes[7] = (byte) header.bodyFlag;

      // security info
      byte[] securityInfo = SecurityHelper.getSecurityInfo();
      bytes[8] = (byte) securityInfo.length;
      int copyBytes = CodecUtils.copyBytes(securityInfo, 0, bytes, 9, securityInfo.length);

      int i4 = 9 + copyBytes;
      header.options |= header.firstOption | header.secondOption | header.thirdOption | header.fourthOption;
      bytes[i4] = (byte) header.options;
      int i5 = i4 + 1;
      // A zero signature-length byte is still written when there is no payload, so the reader
      // always finds a length byte at this position.
      if (convertPacket.payloadLength > 0) {
        bytes[i5] = (byte) header.signatureLength;
        i5 += 1;
        int copyBytes2 = CodecUtils.copyBytes(header.signature, 0, bytes, i5, header.signatureLength);
        i5 += copyBytes2;
      } else {
        bytes[i5] = (byte) 0;
        i5 += 1;
      }

      // Writes the 11-byte body header that decodePayload3 reads: sequence, timestamp, payload
      // length as a short and body type.
      if (convertPacket.bodyType > 0) {
        int writeInt = CodecUtils.writeInt(header.sequence, bytes, i5);
        i5 += writeInt;
        int writeInt2 = CodecUtils.writeInt(header.timestamp, bytes, i5);
        i5 += writeInt2;
        int writeShort = CodecUtils.writeShort(convertPacket.payloadLength, bytes, i5);
        i5 += writeShort;
        bytes[i5] = convertPacket.bodyType;
        int i6 = i5 + 1;
        if (convertPacket.payloadLength > 0) {
          CodecUtils.copyBytes(convertPacket.payload, 0, bytes, i6, convertPacket.payloadLength);
        }
      }
      return bytes;
    }
    return null;
  }

  /**
   * Reads one frame from a PacketReader. Input that is not a reader gives null. A wrong magic
   * gives null after the 8-byte prefix has been consumed, and command values other than 7 and 1
   * are logged and give null.
   */
  @Override
  public final Object decode(Object obj) throws IOException {
    try {
      PacketReader inputStream = null;
      if ((obj instanceof PacketReader)) {
        inputStream = (PacketReader) obj;
      }

      if (inputStream == null) {
        LogHelper.log(LOG_PREFIX + StringDecryptor._se_v1("").intern());
        return null;
      }

      byte[] header = readBytes(inputStream, 8);
      int size = CodecUtils.readInt(header, 0);
      if (size != 0x73ea68fb) {
        return null;
      }

      MessageHeader h = new MessageHeader();
      h.headerLength = header[4] & 0xff;
      h.command = header[5] & 0xff;
      h.setType(header[6]);
      h.bodyFlag = header[7] & 0xff;
      if (h.command == 7) {
        return decodePayload3(inputStream, h);
      } else if (h.command == 1) {
        return decodeWithKey(inputStream, h);
      } else {
        LogHelper.log(LOG_PREFIX + StringDecryptor._se_v1("").intern() + h.command + StringDecryptor._se_v1("").intern());
        return null;
      }
    } catch (Throwable thrown) {
      // passes the checked exception of the sequence check on unchanged
      throw sneakyThrow(thrown);
    }
  }

  /**
   * T is inferred as RuntimeException at the call site, so a checked exception leaves decode
   * without being wrapped or declared. The RuntimeException return type only exists so callers can
   * write throw in front of the call.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  /**
   * readFully fills the whole array or throws, so a caller either gets exactly len bytes or an
   * IOException; a negative len fails at the array allocation.
   */
  private static byte[] readBytes(PacketReader inputStream, int len) throws IOException {
    byte[] bytes = new byte[len];
    inputStream.readFully(bytes);
    return bytes;
  }

  /**
   * Consumes len bytes in every case. A length of 1 is returned unsigned, 2 and 4 are read through
   * CodecUtils, and any other length yields 0.
   */
  private static int readUint(PacketReader inputStream, int len) throws IOException {
    byte[] data = readBytes(inputStream, len);
    if (len == 1) {
      return data[0] & 0xff;
    } else if (len == 2) {
      return CodecUtils.readShort(data, 0);
    } else if (len == 4) {
      return CodecUtils.readInt(data, 0);
    }
    return 0;
  }

  /**
   * Handles command 1. An 0x30 frame may carry a key-length byte and a key that replace
   * sessionKey. A 3-byte body header of payload length and type follows.
   */
  private Object decodeWithKey(PacketReader inputStream, MessageHeader header) throws IOException {
    if (header.encryptFlag == 0x30) {
      // decode keyLen
      byte count = readByte(inputStream);
      // decode key
      if (count > 0) {
        sessionKey = readBytes(inputStream, count);
      }
    }

    if (header.bodyFlag == 0) {
      PushMessage message = new PushMessage();
      message.command = header.command;
      message.bodyType = 0;
      return message;
    }

    byte[] header3 = readBytes(inputStream, 3);
    short len = CodecUtils.readShort(header3, 0);
    int type = header3[2] & 0xFF;

    PushMessage pushMessage = new PushMessage();
    pushMessage.payloadLength = len;
    pushMessage.bodyType = (byte) type;
    pushMessage.command = header.command;
    // Bodies of any type other than 0x1A are read and dropped so the stream stays aligned on the
    // next frame, then null is returned.
    if (type != 0x1A) {
      if (len > 0) {
        readBytes(inputStream, len);
      }
      return null;
    }
    if (len > 0) {
      byte[] bytes4 = readBytes(inputStream, len);

      if (header.encryptFlag == 0x30) {
        // With no stored key the scheduler's default key is used; otherwise the stored key goes
        // through KeyUtils.deriveKey first. RC4 is symmetric, so this single call decrypts.
        byte[] key = sessionKey == null ? TaskScheduler.getInstance().defaultKey : KeyUtils.deriveKey(sessionKey);
        bytes4 = Rc4Cipher.crypt(bytes4, key);
      }
      // gzip
      if (header.compressFlag == -128) {
        bytes4 = CodecUtils.gzipDecompress(bytes4);
      } else if (header.compressFlag != 0) {
        return null;
      }
      pushMessage.setPayload(bytes4);
    }
    return pushMessage;
  }

  /**
   * readShort and readInt are thin wrappers over readUint for two and four bytes.
   */
  private static short readShort(PacketReader inputStream) throws IOException {
    return (short) readUint(inputStream, 2);
  }

  private static int readInt(PacketReader inputStream) throws IOException {
    return readUint(inputStream, 4);
  }
}
