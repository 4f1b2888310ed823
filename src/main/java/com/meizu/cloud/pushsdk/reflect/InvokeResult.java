package com.meizu.cloud.pushsdk.reflect;

/**
 * What a reflective call gave: success is false when the call could not be made.
 */
public class InvokeResult<T> {
    public boolean success;
    public T value;
}
