package com.igexin.base.core.task.api;

/**
 * A unit the scheduler's job queue hands to its handlers: packets read off the connection and
 * finished requests. Kind is the unit's type code (requests negative, packets not).
 */
public interface Job {
    int getKind();

    boolean isDiscarded();

    void setHandled(boolean handled);

    long getHandlerId();
}
