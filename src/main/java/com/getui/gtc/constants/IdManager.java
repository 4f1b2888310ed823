/*
 * Resolves and holds the client identifier, together with the app id, key, secret and three server
 * lists. init reads those values from the manifest meta-data and registers the server lists with
 * ServerManager. It then looks for a client id in memory, in the config store and in an encrypted
 * file. If none is found, it uses a stored generated id, a cached device id or a freshly built
 * digest as a provisional id, and fetchId asks ConfigFetcher for the final one. The fetched id is
 * passed to registered callbacks when it differs, then saved to the config store and to the file
 * that readCachedId reads back.
 */
package com.getui.gtc.constants;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import apkmanager.stringen.v1.StringDecryptor;

import com.getui.gtc.api.GtcIdCallback;
import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.db.ConfigHolder;
import com.getui.gtc.db.ConfigStore;
import com.getui.gtc.http.ConfigFetcher;
import com.getui.gtc.server.ServerManager;
import com.getui.gtc.storage.CacheFileReader;
import com.getui.gtc.storage.DatabaseCache;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import com.getui.gtc.util.crypto.CryptoUtil;
import com.getui.gtc.util.log.ErrorLogger;

public final class IdManager {

    public static String deviceId;
    public static String generatedId;
    /**
     * Written by init and by the fetch result callback; volatile makes each write visible to
     * readers on other threads.
     */
    public static volatile String clientId;
    /**
     * Callbacks waiting for the fetched id; the list is emptied after every fetch result, whether
     * or not the id changed.
     */
    private static final List<GtcIdCallback> callbacks = new ArrayList<>();

    /**
     * Evaluated when the class is first loaded, so GtcProvider.context() must already be available
     * then; the package name stays the app id unless a meta-data key supplies one.
     */
    public static String appId = GtcProvider.context().getPackageName();
    public static String appKey = StringDecryptor._se_v1("").intern();
    public static String appSecret = StringDecryptor._se_v1("").intern();
    public static String configServers;
    public static String backupServers;
    public static String altServers;

    public static void init() {
        String backupServerName = StringDecryptor._se_v1("").intern();
        String altServerName = StringDecryptor._se_v1("").intern();
        String configServerName = StringDecryptor._se_v1("").intern();
        String delimiter = StringDecryptor._se_v1("").intern();

        // Any failure while reading meta-data is only logged, so every field keeps its default and
        // the server fields may stay null.
        try {
            ApplicationInfo applicationInfo = GtcProvider.context().getPackageManager()
                .getApplicationInfo(GtcProvider.context().getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares no entries, in which case all defaults
            // are kept.
            if (null != applicationInfo.metaData) {
                String configServers = applicationInfo.metaData.getString(
                    StringDecryptor._se_v1("").intern());
                // Only non-empty values override, so an empty meta-data entry leaves the previous
                // value in place.
                if (!TextUtils.isEmpty(configServers)) {
                    IdManager.configServers = configServers;
                }

                String backupServers = applicationInfo.metaData.getString(
                    StringDecryptor._se_v1("").intern());
                if (!TextUtils.isEmpty(backupServers)) {
                    IdManager.backupServers = backupServers;
                }

                String altServers = applicationInfo.metaData.getString(
                    StringDecryptor._se_v1("").intern());
                if (!TextUtils.isEmpty(altServers)) {
                    IdManager.altServers = altServers;
                }
                String appKey = applicationInfo.metaData.getString(StringDecryptor._se_v1("").intern());
                if (!TextUtils.isEmpty(appKey)) {
                    IdManager.appKey = appKey;
                }
                String appSecret = applicationInfo.metaData.getString(StringDecryptor._se_v1("").intern());
                if (!TextUtils.isEmpty(appSecret)) {
                    IdManager.appSecret = appSecret;
                }
                // The app id may be declared under several meta-data keys; the first non-empty one wins
                String appId = applicationInfo.metaData.getString(StringDecryptor._se_v1("").intern());
                if (TextUtils.isEmpty(appId)) {
                    appId = applicationInfo.metaData.getString(StringDecryptor._se_v1("").intern());
                    if (TextUtils.isEmpty(appId)) {
                        appId = applicationInfo.metaData.getString(
                            StringDecryptor._se_v1("").intern());
                        if (TextUtils.isEmpty(appId)) {
                            appId = applicationInfo.metaData.getString(
                                StringDecryptor._se_v1("").intern());
                            // Each isEmpty call also assigns the next key's value, so the chain
                            // stops at the first non-empty value, and the else branch stores that
                            // value.
                            if (TextUtils.isEmpty(appId)
                                && TextUtils.isEmpty(
                                    appId = applicationInfo.metaData.getString(
                                        StringDecryptor._se_v1("").intern()))
                                && TextUtils.isEmpty(
                                    appId = applicationInfo.metaData.getString(
                                        StringDecryptor._se_v1("").intern()))
                                && TextUtils.isEmpty(
                                    appId = applicationInfo.metaData.getString(
                                        StringDecryptor._se_v1("").intern()))
                                && TextUtils.isEmpty(
                                    appId = applicationInfo.metaData.getString(
                                        StringDecryptor._se_v1("").intern()))) {
                                // Reached only when every earlier key is empty; if this key is
                                // empty too, the package name default stays.
                                String fallbackAppId = applicationInfo.metaData.getString(
                                    StringDecryptor._se_v1("").intern());
                                if (!TextUtils.isEmpty(fallbackAppId)) {
                                    IdManager.appId = fallbackAppId;
                                }
                            } else {
                                IdManager.appId = appId;
                            }
                        } else {
                            IdManager.appId = appId;
                        }
                    } else {
                        IdManager.appId = appId;
                    }
                } else {
                    IdManager.appId = appId;
                }
            }
        } catch (Throwable e) {
            ErrorLogger.logWarning(e);
        }

        // Maps each built-in server name to its list of servers, for ServerManager.
        Map<String, List<String>> servers = new HashMap<>();
        // Each server list falls back to the built-in default when the configured value is missing
        String[] configServerArray = new String[0];
        try {
            // split throws NullPointerException when the field was never set from meta-data; the
            // catch then uses the built-in list, and finally stores whichever array resulted.
            configServerArray = configServers.split(delimiter);
        } catch (Throwable e) {
            configServerArray = StringDecryptor._se_v1("").intern().split(delimiter);
        } finally {
            servers.put(configServerName, Arrays.asList(configServerArray));
        }
        String[] altServerArray = new String[0];
        try {
            altServerArray = altServers.split(delimiter);
        } catch (Throwable e) {
            altServerArray = StringDecryptor._se_v1("").intern().split(delimiter);
        } finally {
            servers.put(altServerName, Arrays.asList(altServerArray));
        }
        String[] backupServerArray = new String[0];
        try {
            backupServerArray = backupServers.split(delimiter);
        } catch (Throwable e) {
            backupServerArray = StringDecryptor._se_v1("").intern().split(delimiter);
        } finally {
            servers.put(backupServerName, Arrays.asList(backupServerArray));
        }

        ServerManager.addBuildInServerMap(servers);
        ServerManager.updateConfigServerMap();

        // The client id is looked up first in memory, then in the config store, then in the
        // encrypted id file; the assignment inside the condition keeps the store value when it is
        // non-empty.
        if (TextUtils.isEmpty(clientId)
            && TextUtils.isEmpty(clientId = ConfigHolder.Instance.getInstance().store.clientId)) {
            clientId = readCachedId();
        }

        // No client id exists yet, so a provisional id is chosen and the real one is requested
        // from the server.
        if (TextUtils.isEmpty(clientId)) {
            if (TextUtils.isEmpty(generatedId)) {
                generatedId = ConfigHolder.Instance.getInstance().store.generatedId;
            }
            String newId;
            if (TextUtils.isEmpty(generatedId)) {
                // The device id is searched in the database, then in shared preferences, then in
                // the cache file; the first non-empty one is kept in the static field.
                if (TextUtils.isEmpty(deviceId)) {
                    Context context = GtcProvider.context();
                    String deviceId = DatabaseCache.readFromDatabase(context);
                    if (TextUtils.isEmpty(deviceId)) {
                        deviceId = context.getSharedPreferences(
                            StringDecryptor._se_v1("").intern(),
                            Context.MODE_PRIVATE).getString(
                            StringDecryptor._se_v1("").intern(), null);
                    }
                    IdManager.deviceId = TextUtils.isEmpty(deviceId) ? CacheFileReader.readCacheFile(context) : deviceId;
                }
                if (!TextUtils.isEmpty(IdManager.deviceId)) {
                    // A found device id becomes the provisional id but is not saved as
                    // generatedId.
                    newId = IdManager.deviceId;
                } else {
                    // Builds a new id from a fixed prefix, a digest of a random UUID, the current
                    // time and the package name, followed by the last digest character in hex.
                    StringBuilder deviceId = new StringBuilder(20).append(
                        StringDecryptor._se_v1("").intern());
                    long now = System.currentTimeMillis();
                    String packageName = GtcProvider.context().getPackageName();
                    String separator = StringDecryptor._se_v1("").intern();
                    String deviceIdSeed = UUID.randomUUID().toString() + separator
                        + now + separator + packageName;
                    String digest = CryptoUtil.digest(deviceIdSeed);
                    deviceId.append(digest);
                    // The character code is written in hex; a code below 16 gets a fixed pad
                    // first, so code 9 becomes the pad plus "9", while 'a' (97) becomes "61".
                    int lastChar = digest.charAt(digest.length() - 1);
                    if (lastChar < 16) {
                        deviceId.append(StringDecryptor._se_v1("").intern());
                    }
                    deviceId.append(Integer.toHexString(lastChar));

                    generatedId = new String(deviceId);
                    ConfigStore configStore = ConfigHolder.Instance.getInstance().store;
                    String id = generatedId;
                    // The in-memory store field is updated only when save reports success.
                    if (configStore.save(9, id)) {
                        configStore.generatedId = id;
                    }
                    newId = generatedId;
                }
            } else {
                newId = generatedId;
            }
            clientId = newId;
            // The fetch runs only on this path, so an id already found in memory, the store or the
            // file is never refreshed here.
            fetchId(newId);
        }

        // The logged id may still be the provisional one, because fetchId completes later.
        Log.d(StringDecryptor._se_v1("").intern(),
            new StringBuilder(64).append(StringDecryptor._se_v1("").intern()).append(clientId).toString());
    }

    /**
     * Sends the current, possibly provisional, id at once, then keeps the callback so it also
     * receives the fetched id if that differs; a RemoteException from onSuccess propagates before
     * add, so that callback is not kept.
     */
    public static void registerCallback(GtcIdCallback callback) throws RemoteException {
        if (null != callback) {
            callback.onSuccess(clientId);
            callbacks.add(callback);
        }
    }

    /**
     * Encrypts the id's bytes, using a fixed charset, and writes them to the id file that
     * readCachedId decrypts.
     */
    public static void saveIdToFile(String id) {
        ReentrantReadWriteLock.WriteLock writeLock = new ReentrantReadWriteLock().writeLock();
        FileOutputStream fos = null;

        try {
            if (writeLock.tryLock()) {
                File file = new File(getIdFilePath());
                // The file is created only when it is missing; FileOutputStream truncates existing
                // content, so the file always holds just the latest id.
                if (file.exists() || file.createNewFile()) {
                    fos = new FileOutputStream(getIdFilePath());
                    fos.write(CryptoUtil.encrypt(id.getBytes(
                        StringDecryptor._se_v1("").intern())));
                }
            }
        } catch (Throwable e) {
            ErrorLogger.logException(e);
        } finally {
            if (null != fos) {
                try {
                    fos.close();
                } catch (Exception e) {
                    ErrorLogger.logException(e);
                }
            }
            writeLock.unlock();
        }
    }

    public static List<GtcIdCallback> getCallbacks() {
        return callbacks;
    }

    /**
     * Requests the server's id for the provisional cachedId; the result becomes clientId and is
     * persisted whether or not it changed.
     */
    private static void fetchId(final String cachedId) {
        ConfigFetcher.fetchConfigAsync(cachedId, new ConfigFetcher.ConfigCallback() {
            @Override
            public final void onResult(String id) {
                clientId = id;
                // Callbacks already received cachedId from registerCallback, so they are called
                // again only when the fetched id is different.
                if (!TextUtils.equals(cachedId, clientId)) {
                    try {
                        Log.d(StringDecryptor._se_v1("").intern(),
                            new StringBuilder(64).append(StringDecryptor._se_v1("").intern()).append(clientId).toString());
                        List<GtcIdCallback> callbacks = getCallbacks();
                        // An exception from one callback ends the loop and is logged, so later
                        // callbacks in the list are not called.
                        for (GtcIdCallback callback : callbacks) {
                            callback.onSuccess(clientId);
                        }
                    } catch (Throwable e) {
                        ErrorLogger.logError(e);
                    }
                }
                // Clearing here means each registered callback gets at most one update from a
                // fetch.
                IdManager.getCallbacks().clear();
                ConfigStore configStore = ConfigHolder.Instance.getInstance().store;
                String idToCache = clientId;
                // The in-memory store field follows the saved value only when save succeeds.
                if (configStore.save(4, idToCache)) {
                    configStore.clientId = idToCache;
                }
                // The file copy lets readCachedId recover the id in a later init when the config
                // store has none.
                saveIdToFile(clientId);
            }
        });
    }

    /**
     * Returns the decrypted id from the id file, or null when the file is absent or reading or
     * decrypting fails, which lets init move on to the generated-id path.
     */
    private static String readCachedId() {
        String id = null;
        if ((new File(getIdFilePath())).exists()) {
            byte[] buffer = new byte[1024];
            FileInputStream is = null;
            ByteArrayOutputStream os = null;
            try {
                is = new FileInputStream(getIdFilePath());
                os = new ByteArrayOutputStream();
                int len;
                // Reads in 1024-byte chunks until read returns -1, so files of any length are read
                // whole.
                while (-1 != (len = is.read(buffer))) {
                    os.write(buffer, 0, len);
                }
                byte[] byteArray = os.toByteArray();
                // The bytes are decrypted before being decoded with the same charset that
                // saveIdToFile used to encode them.
                id = new String(CryptoUtil.decrypt(byteArray), StringDecryptor._se_v1("").intern());
            } catch (Exception e) {
                ErrorLogger.logException(e);
            } finally {
                if (null != is) {
                    try {
                        is.close();
                    } catch (Exception e) {
                        ErrorLogger.logException(e);
                    }
                }
                if (null != os) {
                    try {
                        os.close();
                    } catch (Exception e) {
                        ErrorLogger.logException(e);
                    }
                }
            }
        }
        return id;
    }

    /**
     * Builds the id file path: a directory under the sdcard path with a fixed suffix, and a file
     * named after the package plus a fixed suffix; returns null when no context is available.
     */
    private static String getIdFilePath() {
        Context context = GtcProvider.context();
        if (null != context) {
            File file = new File(GtcProvider.getSdcardPath() + StringDecryptor._se_v1("").intern());
            if (!file.exists()) {
                // Missing parent directories are created here; the mkdirs result is not checked.
                file.mkdirs();
            }
            return file.getAbsolutePath() + File.separator + context.getPackageName() + StringDecryptor._se_v1("").intern();
        }
        return null;
    }
}
