package com.getui.gtc.task;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecryptor;

import com.getui.gtc.base.util.ScheduleQueue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class TaskScheduler {

    private static List<Task> tasks;
    private static AtomicBoolean started = new AtomicBoolean(false);

    static {
        tasks = new ArrayList<Task>();
        // 时区信息检测
        tasks.add(new TimeZoneTask());
        // 设备信息上报
        tasks.add(new DeviceInfoTask());
    }

    public static String cleanValue(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }

        String target = StringDecryptor._se_v1("");
        target = target.intern();
        if (value.contains(target)) {
            String replacement = StringDecryptor._se_v1("");
            replacement = replacement.intern();
            value = value.replace(target, replacement);
        }

        return value;
    }

    public static void start() {
        if (started.getAndSet(true)) {
            return;
        }
        for (Task task : tasks) {
            // 每个任务延迟 10 秒执行
            ScheduleQueue.getInstance().addSchedule(task, 10000L);
        }
    }
}
