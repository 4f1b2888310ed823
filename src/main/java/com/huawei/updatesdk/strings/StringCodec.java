/*
 * Encoding and hashing helpers for strings. urlEncode URL-encodes text and then applies three
 * replacements. digestOfString turns text into bytes with a charset from StringDecryptor and hands
 * them to digestToString, which hashes them and formats each digest byte into one string.
 * digestOfStringLowerCase lower-cases that result. Failures in encoding or hashing are logged and
 * give null.
 */
package com.huawei.updatesdk.strings;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecryptor;

import com.huawei.updatesdk.log.UpdateLog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.IllegalFormatException;
import java.util.Locale;

/**
 * 此类提供对字符串的URL编码，摘要计算等功能
 */
public abstract class StringCodec {

	/*
	 * 对字符串进行URL编码
	 */
	public static String urlEncode(String newStr) {
		String result = null;

		if (newStr == null) {
			return null;
		}

		try {
			result = URLEncoder.encode(newStr, StringDecryptor._se_v1("").intern());

			// The three replacements run in sequence, each on the previous one's output, so their
			// order matters when the substrings overlap.
			result = result.replace(StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern());
			result = result.replace(StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern());
			result = result.replace(StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern());

		} catch (UnsupportedEncodingException e) {
			UpdateLog.logError(StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern(), e);
		}


		return result;
	}

	/*
	 * 此方法用于对字节数组计算摘要，并将每个字节格式化后拼接为字符串
	 */
	public static String digestToString(byte[] inputByteBuffer) {
		String tag = StringDecryptor._se_v1("").intern();

		MessageDigest messageDigest;
		StringBuilder sb;
		byte[] hashByteStream;

		try {
			// A new MessageDigest is obtained on each call, so no digest state is shared between
			// callers.
			messageDigest = MessageDigest.getInstance(StringDecryptor._se_v1("").intern());
			messageDigest.update(inputByteBuffer);

			sb = new StringBuilder(256);
			hashByteStream = messageDigest.digest();
			for (byte b : hashByteStream) {
				// Each digest byte is formatted with a pattern from StringDecryptor under
				// Locale.ENGLISH, so the output doesn't depend on the device locale.
				sb.append(String.format(Locale.ENGLISH, StringDecryptor._se_v1("").intern(), b));
			}

		} catch (NoSuchAlgorithmException e) {
			UpdateLog.logError(tag, StringDecryptor._se_v1("").intern());
			return null;
		} catch (IllegalFormatException e) {
			UpdateLog.logError(tag, StringDecryptor._se_v1("").intern());
			return null;
		} catch (Exception e) {
			UpdateLog.logError(tag, StringDecryptor._se_v1("").intern());
			return null;
		}
		return sb.toString();
	}

	/*
	 * 此方法用于对字符串计算摘要字符串，然后返回小写。
	 */
	public static String digestOfStringLowerCase(String inputString) {
		// A null from digestOfString, for empty input or a failure, is passed on unchanged.
		String md5HashResult = digestOfString(inputString);
		if (md5HashResult == null) {
			return null;
		} else {
			return md5HashResult.toLowerCase(Locale.getDefault());
		}
	}

	/**
	 * Each pair of hex digits becomes one byte, high digit first; an odd final character is
	 * ignored because the length is halved with truncation. Values above 0x7F are shifted down by
	 * 256 into the signed byte range, for example "C8" gives 200, then -56.
	 */
	public static byte[] hexToBytes(String stData) {
		char[] chars = stData.toCharArray();
		byte[] result = new byte[chars.length / 2];
		
		int each;
		for (int ix = 0; ix < result.length; ix++) {
			each = (Character.digit(chars[ix * 2], 16)<<(4)) | Character.digit(chars[(ix*2) + 1], 16);
			if (each>0x7F){
				each -= 0xFF+1;
			}
			result[ix] = Byte.valueOf(String.valueOf(each));
		}
		return result;
	}
	
	/*
	 * 去除首尾空白后，是否以指定的前缀开头并以指定的后缀结尾.
	 */
	public static boolean startsAndEndsWithMarkers(String value){
		// Both marker checks use the trimmed text, so surrounding whitespace doesn't matter; null
		// gives false.
		return ( value != null 
		    &&value.trim().startsWith(StringDecryptor._se_v1("").intern()) 
		    && value.trim().endsWith(StringDecryptor._se_v1("").intern()));
	}
	/*
	 * 此方法对字符串计算摘要字符串,字符串首先按指定编码转为字节
	 */
	public static String digestOfString(String inputString) {

		String tag = StringDecryptor._se_v1("").intern();
		//没有字符串,返回null
		if (TextUtils.isEmpty(inputString)) {
			return null;
		}
		
		byte[] inputByteBuffer;
		//获取字节流
		try {
			inputByteBuffer = inputString.getBytes(StringDecryptor._se_v1("").intern());
		} catch (UnsupportedEncodingException e) {
			UpdateLog.logError(tag, StringDecryptor._se_v1("").intern());
			return null;
		}

		return digestToString(inputByteBuffer);
	}
}
