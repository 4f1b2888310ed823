package com.igexin.net.codec;

import com.igexin.base.core.task.api.Job;

/**
 * One stage of the connection's codec chain. The head stage reads the wire; each stage hands what
 * it decoded to the next one. Encoding runs the other way: from the last stage back to the head,
 * which gives the bytes to write.
 */
public abstract class Callback {
    public final String name;
    public final byte mode;
    public Callback prev;
    public Callback next;

    public Callback(String name, byte mode) {
        this.name = name;
        this.mode = mode;
    }

    // links this stage in after the given one
    public final void setNext(Callback previous) {
        if (previous != null) {
            previous.next = this;
            this.prev = previous;
        }
    }

    public abstract Object encode(Object obj) throws Exception;

    public abstract Object decode(Object obj) throws Exception;

    // reads one unit off the input through every stage; null when a stage drops it
    public final Job parse(Object context, Object input) throws Exception {
        Object value = input;
        for (Callback stage = this; stage != null && value != null; stage = stage.next) {
            value = stage.decode(value);
        }
        return (Job) value;
    }

    // encodes a unit from the last stage back to this one
    public final Object encode(Object context, Object obj) throws Exception {
        Callback stage = this;
        while (stage.next != null) {
            stage = stage.next;
        }
        Object value = obj;
        for (; value != null; stage = stage.prev) {
            value = stage.encode(value);
            if (stage == this) {
                break;
            }
        }
        return value;
    }

    // the request holding this chain was released
    public void onRelease() {
    }
}
