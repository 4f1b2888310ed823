package com.igexin.push.core.model;

import java.util.List;

// A tag condition in the graph PushChecks.hasCycle walks: its id, the ids it refers to, and how many refer to it
public class TagNode {
    public String tagId;
    public List<String> children;
    public int refCount;
}
