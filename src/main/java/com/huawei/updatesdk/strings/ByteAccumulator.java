/*
 * Collects byte chunks into one growing array and converts bytes to text. append copies each chunk
 * after the bytes already held and moves everything to a larger array when the spare room is too
 * small. asString decodes the first size bytes with a charset name returned by StringDecryptor.
 * toHex is a standalone helper that works on any array.
 */
package com.huawei.updatesdk.strings;

import apkmanager.stringen.v1.StringDecryptor;

import java.io.UnsupportedEncodingException;

public class ByteAccumulator {
	private int initialSize = 1024;//初始长度
	
	private byte[] buffer = null;
	private int size = 0;
	
	/**
	 * Each byte becomes two uppercase hex digits, high nibble first; for example -1 masks to 255
	 * and yields "FF".
	 */
	public static String toHex(byte[] bytes) {
		char hexArray[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
	    char[] hexChars = new char[bytes.length * 2];
	    int v;
	    int n = 0;
	    for (byte b : bytes) {
	        v = b & 0xFF;
	        hexChars[n++] = hexArray[v >>> 4];
	        hexChars[n++] = hexArray[v & 0x0F];
	    }
	    return String.valueOf(hexChars);
	}
	
	public ByteAccumulator() {
		buffer = new byte[initialSize];
	}

	/**
	 * Returns null while nothing has been appended, and also when the charset name is not
	 * supported.
	 */
	public String asString() {
		if (size<=0){
			return null;
		}
		String result = null;
		try {
			result = new String( buffer, 0, size, StringDecryptor._se_v1("").intern());
		} catch (UnsupportedEncodingException ignore) {}
		return result;
	}

	/**
	 * When the chunk doesn't fit, the new capacity is (old length + newSize) * 2; for example 1024
	 * capacity, 1000 held and 100 new bytes give a 2248-byte array.
	 */
	public void append(byte[] newBytes, int newSize) {
		if (newSize<=0){
			return;
		}
		
		//如果剩余的容量足够
		if (buffer.length-size>=newSize){
			System.arraycopy(newBytes, 0, buffer, size, newSize);
		
		}else{
			//初始化新的buffer，长度为(原长度+newSize)*2.
			byte[] newBuffer = new byte[(buffer.length+newSize)<<1];
			//第一部分，把原有的数据，复制到新的地址
			System.arraycopy(buffer, 0, newBuffer, 0, size);
			//第二部分，把新的数据复制到新的buffer里面
			System.arraycopy(newBytes, 0, newBuffer, size, newSize);
			//设置现有的buffer为新的buffer
			buffer = newBuffer;
		}

		//重新的size
		size += newSize;
	}
	
}
