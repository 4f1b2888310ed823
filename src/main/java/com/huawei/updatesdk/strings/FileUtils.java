package com.huawei.updatesdk.strings;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecryptor;

import com.huawei.updatesdk.log.UpdateLog;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public abstract class FileUtils {

	/**
	 * Computes the hash of file
	 * @param path  the path of file
	 * @param algorithm specify hash algorithms.
	 * @return the hash string of file. if failed or the file is empty return null.
	 */
	public static String computeFileHash(String path, String algorithm) {
		String tag = StringDecryptor._se_v1("").intern();
		String fail = StringDecryptor._se_v1("").intern();

		if (TextUtils.isEmpty(path)) {
			return null;
		}
		String hash = null;
		FileInputStream fis = null;
		try {
			MessageDigest msgDigest = MessageDigest.getInstance(algorithm);
			fis = new FileInputStream(path);
			byte[] buffer = new byte[1024];
			long totalLength = 0;
			int readLength = 0;
			while ((readLength = fis.read(buffer)) != -1) {
				msgDigest.update(buffer, 0, readLength);
				totalLength += readLength;
			}
			if (totalLength > 0) {
				hash = ByteAccumulator.toHex(msgDigest.digest());
			}
		} catch (NoSuchAlgorithmException ex) {
			UpdateLog.logError(tag, StringDecryptor._se_v1("").intern(), ex);
		} catch (FileNotFoundException ex) {
			UpdateLog.logError(tag, StringDecryptor._se_v1("").intern(), ex);
		} catch (IOException ex) {
			UpdateLog.logError(tag, StringDecryptor._se_v1("").intern(), ex);
		} catch (IllegalArgumentException ex) {
			UpdateLog.logError(tag, StringDecryptor._se_v1("").intern(), ex);
		} catch (IndexOutOfBoundsException ex) {
			UpdateLog.logError(tag, StringDecryptor._se_v1("").intern(), ex);
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException ex) {
					UpdateLog.logError(tag, fail);
				}
			}
		}
		return hash;
	}

	/**
	 * quietly close a closeable resource (e.g. a stream or file) The resource
	 * may be null.
	 * 
	 * @param closeable
	 *            resource
	 */
	public static void closeQuietly(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException ex) {
				UpdateLog.logError(StringDecryptor._se_v1("").intern(),
						StringDecryptor._se_v1("").intern(), ex);
			}
		}
	}

	/**
	 * 递归删除文件(目录文件)
	 * 
	 * @param dir
	 *            要删除的目录文件
	 */
	public static boolean deleteRecursively(File dir) {
		if (dir == null || !dir.exists()) {
			return true;
		}
		if (dir.isFile()) {
			return dir.delete();
		}
		// 递归删除目录文件下的所有文件
		File[] files = dir.listFiles();
		if (files != null && files.length > 0) {
			for (File file : files) {
				deleteRecursively(file);
			}
		}
		return dir.delete();
	}
}
