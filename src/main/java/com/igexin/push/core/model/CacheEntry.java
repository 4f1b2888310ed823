package com.igexin.push.core.model;

// A message the client keeps until the server has it: its id, content, kind, when it was last sent and how often
public final class CacheEntry {
    public final long id;
    public final String content;
    public final byte type;
    public long time;
    public int count;

    public CacheEntry(long id, String content, byte type, long time) {
        this.id = id;
        this.content = content;
        this.type = type;
        this.time = time;
    }
}
