package com.getui.gtc.dyc.config;

/** A party interested in a module's dynamic config; ConfigApi keeps it in the ListenerRegistry. */
public interface ConfigListener {
}
