package com.getui.gtc.task;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecryptor;

import com.getui.gtc.constants.IdManager;
import com.getui.gtc.db.ConfigHolder;
import com.getui.gtc.db.ConfigStore;
import com.getui.gtc.http.ServerReporter;
import com.getui.gtc.request.ServerRequests;
import com.getui.gtc.dimconfig.DimConfig;
import com.getui.gtc.util.log.ErrorLogger;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

public final class TimeZoneTask implements Task {

    private boolean enabled;
    private long interval;
    private String records;

    public TimeZoneTask() {
        enabled = true;
        // 10 秒
        interval = 10 * 1000;
    }

    @Override
    public final void run() {

        String intervalKeyStr = StringDecryptor._se_v1("");
        intervalKeyStr = intervalKeyStr.intern();
        String enabledKeyStr = StringDecryptor._se_v1("");
        enabledKeyStr = enabledKeyStr.intern();
        // 采集时获取开关
        Map<String, String> config = null;
        config = ServerRequests.requestWithCallback(null);
        if (config != null && config.size() > 0) {
            try {
                if (config.containsKey(enabledKeyStr)) {
                    enabled = Boolean.parseBoolean(config.get(enabledKeyStr));
                }
            } catch (Exception e) {
                ErrorLogger.logException(e);
            }

            // 每次任务执行间隔动态配置
            try {
                if (config.containsKey(intervalKeyStr)) {
                    interval = Long.parseLong(config.get(intervalKeyStr)) * 1000L;
                }
            } catch (Exception e) {
                ErrorLogger.logException(e);
            }
        }

        if (!enabled) {

            String infoLog;
            infoLog = StringDecryptor._se_v1("");
            infoLog = infoLog.intern();
            ErrorLogger.info(infoLog);
            return;
        }

        // 写入前先查询数据表，长度，时间判断
        String recordsVer = ConfigHolder.Instance.getInstance().store.records;
        String recordSplit = StringDecryptor._se_v1("");
        recordSplit = recordSplit.intern();
        String pt = StringDecryptor._se_v1("");
        pt = pt.intern();

        if (!TextUtils.isEmpty(recordsVer)) {
            try {
                String strs[] = recordsVer.split(recordSplit);
                String first = strs[0];
                String fieldSplit = StringDecryptor._se_v1("");
                fieldSplit = fieldSplit.intern();
                String firstTime = first.split(fieldSplit)[0];
                Locale l = Locale.CHINA;
                SimpleDateFormat sdf = new SimpleDateFormat(pt, l);
                Date date = sdf.parse(firstTime);
                long dateTime = date.getTime();
                long nowTime = System.currentTimeMillis();
                long time2 = 7 * 24 * 3600 * 1000;
                if (nowTime - dateTime > time2 || strs.length > 300) {

                    // 最早的记录超过一周或记录超过 300 条则清空
                    ConfigHolder.Instance.getInstance().store.update("");
                    String clearRecord = StringDecryptor._se_v1("");
                    clearRecord = clearRecord.intern();
                    ErrorLogger.debug(clearRecord);
                }
            } catch (Exception e) {
                String errorStr = StringDecryptor._se_v1("");
                errorStr = errorStr.intern();
                errorStr = errorStr + e.toString();
                ErrorLogger.info(errorStr);
            }
        }

        Locale l = Locale.CHINA;
        SimpleDateFormat sdf = new SimpleDateFormat(pt, l);
        Date date = new Date();
        String detectTime = sdf.format(date);
        detectTime = TaskScheduler.cleanValue(detectTime);
        String spt = StringDecryptor._se_v1("");
        spt = spt.intern();
        // 本地客户端ID，时区信息
        String clientId = TaskScheduler.cleanValue(IdManager.clientId);
        String appId = TaskScheduler.cleanValue(IdManager.appId);
        String timeInfoPrefix = StringDecryptor._se_v1("");
        timeInfoPrefix = timeInfoPrefix.intern();

        DimConfig.SingletonHolder.getInstance();

        int zoneOffset = 0;
        int dstOffset = 0;
        Calendar cal = Calendar.getInstance();
        zoneOffset = cal.get(java.util.Calendar.ZONE_OFFSET);
        dstOffset = cal.get(java.util.Calendar.DST_OFFSET);
        // 时区偏移，单位小时
        double offset = (zoneOffset + dstOffset) / 3.6E06;
        NumberFormat nf = NumberFormat.getNumberInstance();
        nf.setMaximumFractionDigits(2);
        String timeInfo = nf.format(offset);
        timeInfo = TaskScheduler.cleanValue(timeInfo);

        String collectData = detectTime + spt + clientId + spt + appId + timeInfoPrefix + timeInfo;

        ConfigStore store = ConfigHolder.Instance.getInstance().store;

        if (!TextUtils.isEmpty(collectData)) {
            if (!TextUtils.isEmpty(store.records)) {
                // 追加到已有记录之后
                collectData = store.records + recordSplit + collectData;
            }

            if (store.save(7, collectData)) {
                store.records = collectData;
            }
        }

        records = ConfigHolder.Instance.getInstance().store.records;

        try {
            long time = System.currentTimeMillis();

            if (time - ConfigHolder.Instance.getInstance().store.lastTimeZoneCheck < interval) {
                return;
            }

            ServerReporter.sendReport(records, 301);
            ConfigStore current = ConfigHolder.Instance.getInstance().store;
            if (current.save(6, time)) {
                current.lastTimeZoneCheck = time;
            }
            ConfigHolder.Instance.getInstance().store.update("");

        } catch (Exception e) {
            String errorStr = StringDecryptor._se_v1("");
            errorStr = errorStr.intern();
            errorStr = errorStr + e.toString();
            ErrorLogger.error(errorStr);
            return;
        }

    }
}
