package com.igexin.push.connection.packet;

import com.igexin.push.packet.ReplyMessage;

// A message of type 26 the client sends as a command to the server (reports, transmitted data): a message in every field
public class CommandPacket extends ReplyMessage {
}
