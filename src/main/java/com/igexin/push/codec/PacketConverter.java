/*
 * Converts between push packets and the wire-level PushMessage as one link in a Callback chain. On
 * the way out, encode wraps a packet, or an array of packets, into PushMessage objects that carry
 * the body type and the encoded payload. On the way in, decode hands each PushMessage to
 * createHandler. That method picks a packet class by body type, decodes the payload into it, and
 * keeps the packet only if the command and reply checks pass; otherwise it returns null.
 */
package com.igexin.push.codec;

import apkmanager.stringen.v1.StringDecryptor;

import com.igexin.net.codec.Callback;
import com.igexin.log.LogHelper;
import com.igexin.base.core.task.api.Job;
import com.igexin.push.packet.AckPacket;
import com.igexin.push.task.packet.BasicPacket;
import com.igexin.push.packet.ClientInfoMessage;
import com.igexin.push.task.packet.ConfigPacket;
import com.igexin.push.task.packet.ControlPacket;
import com.igexin.push.task.packet.ExtendedPacket;
import com.igexin.push.packet.PushMessage;
import com.igexin.push.packet.PushPacket;
import com.igexin.push.packet.ReplyMessage;

import org.json.JSONObject;

public final class PacketConverter extends Callback {

    private static final String jsonKey = "";

    /**
     * The string goes to the Callback superclass with a zero byte, and setNext links cl as the
     * next callback in the chain.
     */
    public PacketConverter(String str, Callback cl) {
        super(str, (byte) 0);
        setNext(cl);
    }

    // Only type 26 messages whose JSON payload holds the expected value under the key count as success.
    private static boolean isSuccessResponse(PushMessage message, PushPacket packet) {
        // The key is fetched once per call; later steps compare the value under it against another
        // fixed string from the same source.
        String key = StringDecryptor._se_v1("").intern();
        // The ReplyMessage cast below holds because createHandler builds a ReplyMessage whenever
        // bodyType equals ReplyMessage.TYPE.
        if (message.bodyType == ReplyMessage.TYPE) {
            if (((ReplyMessage) packet).isFlag128() && ((ReplyMessage) packet).payload != null) {
                ReplyMessage replyMessage = (ReplyMessage) packet;
                try {
                    // The payload is cast to String; a non-string payload or malformed JSON
                    // throws, is logged and counts as failure.
                    JSONObject json = new JSONObject((String) replyMessage.payload);
                    if (!json.has(key)) {
                        return false;
                    }
                    String value = json.getString(key);
                    if (value == null) {
                        return false;
                    } else {
                        return value.equals(StringDecryptor._se_v1("").intern());
                    }
                } catch (Exception e) {
                    LogHelper.print(new StringBuilder(StringDecryptor._se_v1("").intern())
                            .append(e.toString())
                            .toString());
                    return false;
                }
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Returns null for null input, an unknown body type, a command other than 1 or 7, or a failed
     * reply check. A non-PushMessage argument throws ClassCastException at the cast.
     */
    private static Job createHandler(Object obj) {
        if (obj == null) {
            return null;
        }

        PushMessage message = (PushMessage) obj;

        PushPacket packet = null;
        // Body types with no matching case leave packet null, which the check below turns into a
        // null result.
        switch (message.bodyType) {
            case BasicPacket.TYPE:
                packet = new BasicPacket();
                break;
            case AckPacket.TYPE:
                packet = new AckPacket();
                break;
            case ClientInfoMessage.TYPE:
                packet = new ClientInfoMessage();
                break;
            case ConfigPacket.TYPE:
                packet = new ConfigPacket();
                break;
            case ReplyMessage.TYPE:
                packet = new ReplyMessage();
                break;
            case ControlPacket.TYPE:
                packet = new ControlPacket();
                break;
            case ExtendedPacket.TYPE:
                packet = new ExtendedPacket();
                break;
        }

        int kind = message.command;

        // Only kinds 1 and 7 carry a packet; kind 7 with extra data 32 must also be a successful reply
        if (kind == 1 || kind == 7) {
            if (packet == null) {
                return null;
            }
            packet.decode(message.payload);
            // Example: command 7 with extraData 0 returns the decoded packet of any type; command
            // 7 with extraData 32 also needs a successful reply.
            if (message.command == 7) {
                if (message.extraData == 32 && !isSuccessResponse(message, packet)) {
                    return null;
                }
                return packet;
            }

            // Command 1 succeeds only for a reply, since isSuccessResponse rejects every other
            // body type; a BasicPacket with command 1 yields null.
            if (isSuccessResponse(message, packet)) {
                return packet;
            }

            return null;
        }
        return null;
    }

    @Override
    public final Object encode(Object obj) {

        if (obj instanceof PushPacket) {
            PushPacket pushPacket = (PushPacket) obj;

            PushMessage pushMessage = new PushMessage();
            pushMessage.bodyType = (byte) pushPacket.packetType;
            pushMessage.setPayload(pushPacket.encode());
            pushMessage.options = pushPacket.options;
            pushMessage.flags = pushPacket.headerFlags;
            return pushMessage;
        }

        // Array elements get only body type and payload; the result keeps the input order and
        // length.
        if (obj instanceof PushPacket[]) {
            PushPacket[] pushPacketArr = (PushPacket[]) obj;
            PushMessage[] pushMessageArr = new PushMessage[pushPacketArr.length];
            for (int i = 0; i < pushPacketArr.length; i++) {
                PushMessage pushMessage = new PushMessage();
                pushMessage.bodyType = (byte) pushPacketArr[i].packetType;
                pushMessage.setPayload(pushPacketArr[i].encode());
                pushMessageArr[i] = pushMessage;
            }
            return pushMessageArr;
        }
        return null;
    }

    @Override
    public final Object decode(Object obj) {
        return createHandler(obj);
    }
}
