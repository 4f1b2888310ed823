package com.getui.gtc.sdk.loader;

/** Hears whether the SDK loader's load went through. */
public interface LoadCallback {
    void onLoadResult(boolean success);
}
