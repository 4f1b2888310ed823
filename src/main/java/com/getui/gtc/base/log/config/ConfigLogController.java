/*
 * Decides whether logging is on by reading a properties file named after the package from four
 * places and parsing the current tag's value as a boolean. The assets copy sets assetsEnabled; the
 * copy under GtcProvider.getSdcardPath() sets sdcardEnabled, and the external and internal
 * files-dir copies can only turn it on. isLoggable admits two priority bands when either flag is
 * set, and log strips the band bits before passing the call to the wrapped formatter.
 */
package com.getui.gtc.base.log.config;

import android.content.Context;

import apkmanager.stringen.v1.StringDecryptor;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.log.ILogController;
import com.getui.gtc.base.log.ILogFormatter;
import com.getui.gtc.base.log.util.LogDestinations;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public final class ConfigLogController implements ILogController {
    private Context context;
    private ILogFormatter formatter;
    /**
     * Replaced by loadConfig, which the constructor calls with this initial value.
     */
    private String tag = StringDecryptor._se_v1("").intern();
    private boolean assetsEnabled;
    private boolean sdcardEnabled;

    public ConfigLogController(Context context, ILogFormatter formatter) {
        this.context = context.getApplicationContext();
        this.formatter = LogDestinations.wrap(formatter);

        loadConfig(tag);
    }

    /**
     * Failures, including a missing file, are swallowed per source. A failed source leaves its
     * flag unchanged, so after a call with a new tag a value from the earlier tag can remain.
     */
    public void loadConfig(String tag) {
        String separator = StringDecryptor._se_v1("").intern();
        String defaultValue = StringDecryptor._se_v1("").intern();
        String cfgSubfix = StringDecryptor._se_v1("").intern();
        this.tag = tag;

        InputStream is = null;

        // if the file doesn't exist in assets, the following line will cause IOException
        try {
            is = context.getAssets().open(context.getPackageName() + cfgSubfix);

            Properties confWhenInApp = new Properties();
            confWhenInApp.load(is);

            // parseBoolean is true only for "true" in any case. A missing key falls back to
            // defaultValue, and any other text means false.
            assetsEnabled = Boolean.parseBoolean(confWhenInApp.getProperty(this.tag , defaultValue));
        } catch (Throwable ignored) {
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ex) { }
            }
        }

        try {
            is = new FileInputStream(new File(GtcProvider.getSdcardPath() + StringDecryptor._se_v1("").intern(), context.getPackageName() + cfgSubfix));

            Properties confWhenInApp = new Properties();
            confWhenInApp.load(is);

            sdcardEnabled = Boolean.parseBoolean(confWhenInApp.getProperty(this.tag , defaultValue));
        } catch (Throwable ignored) {
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ex) { }
            }
        }

        // getExternalFilesDir(null) can return null when external storage is unavailable; the
        // resulting exception is caught and this source is skipped.
        try {
            is = new FileInputStream(context.getExternalFilesDir(null).getAbsolutePath() + separator + context.getPackageName() + cfgSubfix);

            Properties confWhenInApp = new Properties();
            confWhenInApp.load(is);

            // The OR keeps a true from an earlier source, so these last two files can enable file
            // logging but never disable it.
            sdcardEnabled = sdcardEnabled || Boolean.parseBoolean(confWhenInApp.getProperty(this.tag , defaultValue));
        } catch (Throwable ignored) {
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ex) { }
            }
        }

        try {
            is = new FileInputStream(context.getFilesDir().getAbsolutePath() + separator + context.getPackageName() + cfgSubfix);

            Properties confWhenInApp = new Properties();
            confWhenInApp.load(is);

            sdcardEnabled = sdcardEnabled || Boolean.parseBoolean(confWhenInApp.getProperty(this.tag , defaultValue));
        } catch (Throwable ignored) {
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ex) { }
            }
        }
    }

    @Override
    public boolean isLoggable(int priority, String type) {
        // Only the high nibble counts: 0x23 becomes 0x20 and is allowed, 0x13 becomes 0x10 and is
        // refused, and 0x05 becomes 0 and is allowed. type is ignored.
        priority &= 0xF0;

        if (priority == 0 || priority == 1 << 5) {
            return assetsEnabled || sdcardEnabled;
        }

        return false;
    }

    @Override
    public void log(int priority, String type, String msg, Throwable e) {
        // Keeps only the low nibble, e.g. 0x23 becomes 3; priorities without band bits pass
        // unchanged.
        if ((priority & 0xF0) != 0) {
            priority &= 0x0F;
        }

        formatter.log(priority, type, msg, e);
    }

}
