/*
 * Carries packet type 4, made of a timestamp, a version, a sequence, a list of type-length-value
 * items and a short message. Encode places the concatenation of each item's own encoding behind
 * one length byte. Decode walks the items back out, reading two header bytes for each one.
 */
package com.igexin.push.packet;

import apkmanager.stringen.v1.StringDecryptor;

import com.igexin.net.codec.CodecUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class ItemsPacket 
extends PushPacket {
	public static final int TYPE = 4;
	public List<TlvItem> items;
	public String message;
	public long timestamp;
	public byte version;
	public int sequence;

	public ItemsPacket() {
		this.packetType = TYPE;
		this.options = 20;
	}

	@Override
	public final byte[] encode() {
		List<TlvItem> items = this.items;
		byte[] itemBytes = null;
		// The stream collects every item, and itemBytes is refreshed after each write, so it ends
		// as the concatenation of all encoded items. With no items it stays null.
		if(items != null && items.size() > 0) {
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			for(TlvItem item : this.items) {
				byte[] encoded = item.encode();

				try {
					stream.write(encoded);
					itemBytes = stream.toByteArray();
				} catch (IOException e) {
				}
			}

			try {
				stream.close();
			} catch (IOException e) {
			}
		}

		int itemLen;
		int size;
		if(itemBytes != null) {
			itemLen = itemBytes.length;
			size = itemLen + 1;
		} else {
			itemLen = 0;
			size = 1;
		}

		// The size is 12 fixed bytes, one item-length byte, the items, one message-length byte and
		// the message. No items and a message of "hi" give 1 + 12 + 2 + 1 = 16 bytes. message must
		// be non-null.
		byte[] out = new byte[size + 12 + message.getBytes().length + 1];
		CodecUtils.writeLong(timestamp, out, 0);
		// version and sequence are ORed together, so version fills the top byte of this int only
		// while sequence fits in 24 bits.
		CodecUtils.writeInt((version & 0xff) << 24 | this.sequence, out, 8);
		out[12] = (byte)itemLen;
		int pos = 13;
		if(itemLen > 0) {
			pos = 13 + CodecUtils.copyBytes(itemBytes, 0, out, 13, itemLen);
		}

		byte[] messageBytes = message.getBytes();
		out[pos] = (byte)messageBytes.length;
		System.arraycopy(messageBytes, 0, out, pos + 1, messageBytes.length);
		return out;
	}

	@Override
	public final void decode(byte[] data) {
		timestamp = CodecUtils.readLong(data, 0);
		// Decode reads version as its own byte at offset 8 and a 4-byte sequence from offset 9.
		// That puts the item block length at 13 and the first item at 14.
		version = data[8];
		this.sequence = CodecUtils.readInt(data, 9) & ~0;
		int pos = 14;
		if(data.length > 13) {
			int itemsLen = data[13] & 255;
			if(itemsLen > 0) {
				items = new ArrayList<TlvItem>();
				// end marks where the item block stops. An itemsLen of 5 holding one item of type
				// 1 with length 3 and value "abc" runs from 14 to 19, and the message length byte
				// follows at 19.
				int end = itemsLen + 14;
				int valuePos;
				int valueLen;

				// each item: type byte, length byte, value
				for(; pos < end; pos = valuePos + valueLen) {
					TlvItem item = new TlvItem();
					this.items.add(item);
					int lenPos = pos + 1;
					int itemType = data[pos] & 255;
					valuePos = lenPos + 1;
					valueLen = data[lenPos] & 255;
					item.type = (byte)itemType;
					// Only types 1 and 4 with a non-empty value get a string. Other items keep
					// just their type.
					if((itemType == 1 || itemType == 4) && valueLen > 0) {
						try {
							item.value = new String(data, valuePos, valueLen, StringDecryptor._se_v1("").intern());
						} catch (Exception e) {
						}
					}
				}
			}
		} else {
			// With 13 bytes or fewer there is no item block, and pos 13 is already past the end,
			// so the message is not read either.
			pos = 13;
		}

		if(data.length > pos) {
			message = decodeString(data, pos + 1, data[pos] & 255);
		}
	}

	private static String decodeString(byte[] data, int offset, int len) {
		try {
			return new String(data, offset, len, StringDecryptor._se_v1("").intern());
		} catch (Exception e) {
			return "";
		}
	}
}
