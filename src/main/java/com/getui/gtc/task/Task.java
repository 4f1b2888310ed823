package com.getui.gtc.task;

/** A job the core's scheduler runs on its schedule queue. */
public interface Task extends Runnable {
}
