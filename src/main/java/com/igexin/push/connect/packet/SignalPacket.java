package com.igexin.push.connect.packet;

// A gateway signal message: a request carrying one goes to the very front of the scheduler's queue
public class SignalPacket {
}
