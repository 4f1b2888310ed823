package com.getui.gtc.task;

import android.content.Context;
import android.content.pm.PackageInfo;

import apkmanager.stringen.v1.StringDecryptor;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.constants.IdManager;
import com.getui.gtc.db.ConfigHolder;
import com.getui.gtc.db.ConfigStore;
import com.getui.gtc.http.ServerReporter;
import com.getui.gtc.request.ServerRequests;
import com.getui.gtc.util.log.ErrorLogger;
import com.igexin.sdk.PushManager;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

public final class DeviceInfoTask implements Task {
    private String deviceInfo;
    private boolean enabled;
    private long interval;

    public DeviceInfoTask() {
        enabled = true;
        // 12 小时
        interval = 12L * 3600 * 1000;
    }

    private static String buildDeviceId() {
        String strD = StringDecryptor._se_v1("");
        strD = strD.intern();
        String strGI = StringDecryptor._se_v1("");
        strGI = strGI.intern();
        StringBuilder sb = new StringBuilder();
        sb.append(StringDecryptor._se_v1("").intern());
        String split = StringDecryptor._se_v1("");
        split = split.intern();
        sb.append(split);

        // 通过反射取得单例后再读取各项值，失败的项跳过
        try {
            int i = PushManager.a_4;
            Method gi = PushManager.class.getDeclaredMethod(strGI);
            gi.setAccessible(true);
            Object modeValue = gi.invoke(null);
            Method valueGetter = PushManager.class.getDeclaredMethod(strD, Context.class);
            valueGetter.setAccessible(true);
            Context c = GtcProvider.context();
            String value = (String) valueGetter.invoke(modeValue, c);
            sb.append(StringDecryptor._se_v1("").intern().concat(String.valueOf(value)));
            sb.append(split);
        } catch (Throwable e) {
        }
        try {
            String cname = StringDecryptor._se_v1("");
            cname = cname.intern();
            Class<?> clazz = Class.forName(cname);
            Method gi = clazz.getDeclaredMethod(strGI);
            gi.setAccessible(true);
            Object modeValue = gi.invoke(null);
            String mname = StringDecryptor._se_v1("");
            mname = mname.intern();
            Method valueGetter = clazz.getDeclaredMethod(mname);
            valueGetter.setAccessible(true);
            String value = (String) valueGetter.invoke(modeValue);
            sb.append(value);
            sb.append(split);
        } catch (Throwable e) {
        }
        try {
            String cname = StringDecryptor._se_v1("");
            cname = cname.intern();
            Class<?> clazz = Class.forName(cname);
            Method gi = clazz.getDeclaredMethod(strGI);
            gi.setAccessible(true);
            Object modeValue = gi.invoke(null);
            Method valueGetter = clazz.getDeclaredMethod(strD);
            valueGetter.setAccessible(true);
            String value = (String) valueGetter.invoke(modeValue);
            sb.append(value);
            sb.append(split);
        } catch (Throwable e) {
        }
        try {
            String cname = StringDecryptor._se_v1("");
            cname = cname.intern();
            Class<?> clazz = Class.forName(cname);
            Method gi = clazz.getDeclaredMethod(strGI);
            gi.setAccessible(true);
            Object modeValue = gi.invoke(null);
            Method valueGetter = clazz.getDeclaredMethod(strD);
            valueGetter.setAccessible(true);
            String value = (String) valueGetter.invoke(modeValue);
            sb.append(value);
            sb.append(split);
        } catch (Throwable e) {
        }
        try {
            String cname = StringDecryptor._se_v1("");
            cname = cname.intern();
            Class<?> clazz = Class.forName(cname);
            Method gi = clazz.getDeclaredMethod(strGI);
            gi.setAccessible(true);
            Object modeValue = gi.invoke(null);
            Method valueGetter = clazz.getDeclaredMethod(strD);
            valueGetter.setAccessible(true);
            String value = (String) valueGetter.invoke(modeValue);
            sb.append(value);
            sb.append(split);
        } catch (Throwable e) {
        }
        try {
            String cname = StringDecryptor._se_v1("");
            cname = cname.intern();
            Class<?> clazz = Class.forName(cname);
            Method gi = clazz.getDeclaredMethod(strGI);
            gi.setAccessible(true);
            Object modeValue = gi.invoke(null);
            Method valueGetter = clazz.getDeclaredMethod(strD);
            valueGetter.setAccessible(true);
            String value = (String) valueGetter.invoke(modeValue);
            sb.append(value);
            sb.append(split);
        } catch (Throwable e) {
        }
        // 静态方法，直接调用
        try {
            String cname = StringDecryptor._se_v1("");
            cname = cname.intern();
            Class<?> clazz = Class.forName(cname);
            Method valueGetter = clazz.getDeclaredMethod(strD);
            valueGetter.setAccessible(true);
            String value = (String) valueGetter.invoke(null);
            sb.append(value);
            sb.append(split);
        } catch (Throwable e) {
        }

        String json = sb.toString();
        if (json.endsWith(split)) {
            json = json.substring(0, json.length() - 1);
        }
        return json;
    }

    @Override
    public final void run() {
        // 本地客户端ID
        String clientId;
        String appId;

        // 动态配置项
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

        Locale l = Locale.CHINA;
        String lName = StringDecryptor._se_v1("");
        lName = lName.intern();

        SimpleDateFormat sdf = new SimpleDateFormat(lName, l);

        String adrName;
        String packageName = GtcProvider.context().getPackageName();
        String versionName = "";
        String versionCode = "";

        try {
            PackageInfo info = null;
            info = GtcProvider.context().getPackageManager().getPackageInfo(packageName, 0);
            versionName = info.versionName;
            versionCode = String.valueOf(info.versionCode);
        } catch (Throwable e) {
            ErrorLogger.logException(e);
        }

        String detectTime = sdf.format(new Date());
        detectTime = TaskScheduler.cleanValue(detectTime);

        String split = StringDecryptor._se_v1("");
        split = split.intern();

        clientId = TaskScheduler.cleanValue(IdManager.clientId);
        appId = TaskScheduler.cleanValue(IdManager.appId);

        adrName = TaskScheduler.cleanValue(GtcProvider.context().getPackageName());
        versionName = TaskScheduler.cleanValue(versionName);
        versionCode = TaskScheduler.cleanValue(versionCode);

        String idSplit = StringDecryptor._se_v1("");
        idSplit = idSplit.intern();
        String deviceId;
        deviceId = buildDeviceId();
        deviceId = TaskScheduler.cleanValue(deviceId);

        deviceInfo = detectTime + split + clientId + split + appId
                + split + adrName + split + versionName + split + versionCode + idSplit
                + deviceId;

        try {
            long time = System.currentTimeMillis();
            if (time - ConfigHolder.Instance.getInstance().store.lastDeviceInfoCheck < interval) {
                return;
            }
            ServerReporter.sendReport(deviceInfo, 302);
            ConfigStore store = ConfigHolder.Instance.getInstance().store;
            if (store.save(15, time)) {
                store.lastDeviceInfoCheck = time;
            }
        } catch (Exception e) {
            String errorStr = StringDecryptor._se_v1("");
            errorStr = errorStr.intern();
            ErrorLogger.error(errorStr + e.toString());
        }
    }
}
