/*
 * Static helpers for a device-information component: they query network state, permissions,
 * running processes, package data and telephony values through Android services, run shell
 * commands and parse their output, and turn objects into tagged byte arrays that can be stored in
 * files and read back. Most methods catch failures, log them and return a default value. serialize
 * prefixes one tag byte, 0 for Java object streams and 1 for Parcel data, and deserialize reads
 * that byte to pick the decoder. Parcelable lists are wrapped in ParcelableList on the way out and
 * unwrapped on the way in.
 */
package com.getui.gtc.dim.util;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Parcel;
import android.os.Parcelable;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecryptor;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.annotation.MutableMethod;
import com.igexin.base.util.IOUtils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public final class DeviceUtils {

    /**
     * True only when the active network has TYPE_WIFI; no active network or any failure while
     * getting the service gives false.
     */
    @SuppressLint("MissingPermission")
    @MutableMethod(name = "networkType")
    public static boolean isWifiNetwork(Context context) {
        boolean isWifiNetwork = false;
        try {
            // A null or differently typed service throws here or on the next line, and the catch
            // turns that into the default false.
            ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(StringDecryptor._se_v1("").intern());
            NetworkInfo activeNetInfo = connManager.getActiveNetworkInfo();
            isWifiNetwork = activeNetInfo != null ? activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI : false;
        } catch (Throwable e) {
            DimLogger.warn(e);
        }

        return isWifiNetwork;
    }

    /**
     * Same lookup as isWifiNetwork but tests TYPE_MOBILE, so Wi-Fi, any other type or no network
     * gives false.
     */
    @SuppressLint("MissingPermission")
    @MutableMethod(name = "networkType")
    public static boolean isMobileNetwork(Context context) {
        boolean isMobileNetwork = false;
        try {
            ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(StringDecryptor._se_v1("").intern());
            NetworkInfo activeNetInfo = connManager.getActiveNetworkInfo();
            isMobileNetwork = activeNetInfo != null ? activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE : false;
        } catch (Throwable e) {
            DimLogger.warn(e);
        }

        return isMobileNetwork;
    }

    /**
     * Tests NetworkInfo.isAvailable on the active network; no active network or a failure gives
     * false.
     */
    @SuppressLint("MissingPermission")
    @MutableMethod(name = "networkActive")
    public static boolean isNetworkAvailable(Context context) {
        boolean isNetworkAvailable = false;
        try {
            ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(StringDecryptor._se_v1("").intern());
            NetworkInfo activeNetInfo = connManager.getActiveNetworkInfo();
            isNetworkAvailable = activeNetInfo != null && activeNetInfo.isAvailable();
        } catch (Throwable e) {
            DimLogger.warn(e);
        }

        return isNetworkAvailable;
    }

    public static boolean hasPermission(Context context, String permission) {
        // Starts at true, so a failing package manager query counts as granted; only a completed
        // check that is not PERMISSION_GRANTED gives false.
        boolean hasPermission = true;

        try {
            hasPermission = context.getPackageManager().checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
        } catch (Throwable e) {
            DimLogger.warn(e);
        }

        return hasPermission;
    }

    /**
     * The checked argument is overwritten by a successful check and only decides the outcome when
     * the check throws: true lets the caller go on, false raises IllegalStateException.
     */
    public static void requirePermission(Context context, String permission, boolean checked) {
        try {
            checked = context.getPackageManager().checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
        } catch (Throwable e) {
            DimLogger.warn(e);
        }

        if (!checked) {
            throw new IllegalStateException(StringDecryptor._se_v1("").intern() + permission + StringDecryptor._se_v1("").intern());
        }
    }

    /**
     * Returns all stdout lines joined with no separator, so "a" then "b" gives "ab"; fallback
     * comes back only when exec or reading throws, so silent output yields an empty string.
     */
    public static String execCommand(String command, String fallback) {
        String result = "";
        Process p = null;

        // The whole line goes to exec as one string, which Runtime.exec splits on whitespace.
        StringBuilder cmd = new StringBuilder(StringDecryptor._se_v1("").intern()).append(StringDecryptor._se_v1("").intern()).append(command);

        try {
            p = Runtime.getRuntime().exec(cmd.toString());
            BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream()));

            String line;
            while ((line = reader.readLine()) != null) {
                result += line;
            }
        } catch (Exception e) {
            return fallback;
        }
        return result;
    }

    /**
     * Several keys are put with the same value variable, so different model prefixes map to one
     * alias; as a HashMap it keeps no insertion order.
     */
    private static final Map<String, String> aliasMap = new HashMap<String, String>() {{
        String k1 = StringDecryptor._se_v1("").intern();
        String v1 = StringDecryptor._se_v1("").intern();
        put(k1, v1);
        put(StringDecryptor._se_v1("").intern(), v1);
        put(StringDecryptor._se_v1("").intern(), v1);
        put(StringDecryptor._se_v1("").intern(), v1);

        String k2 = StringDecryptor._se_v1("").intern();
        String v2 = StringDecryptor._se_v1("").intern();
        put(k2, v2);
        put(StringDecryptor._se_v1("").intern(), v2);
        put(StringDecryptor._se_v1("").intern(), v2);

        String k3 = StringDecryptor._se_v1("").intern();
        String v3 = StringDecryptor._se_v1("").intern();
        put(k3, v3);
        put(StringDecryptor._se_v1("").intern(), v3);
        put(StringDecryptor._se_v1("").intern(), v3);

        put(StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern());
        put(StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern());

    }};

    /**
     * Returns the value of the first key that model starts with, in HashMap iteration order, so
     * when several keys are prefixes of model the winner is not fixed; null, empty, no match or
     * failure give the default string.
     */
    public static String resolveAlias(String model) {
        String result = StringDecryptor._se_v1("").intern();

        try {
            if (TextUtils.isEmpty(model)) {
                return result;
            }

            Iterator<Entry<String, String>> iterator = aliasMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Entry<String, String> item = iterator.next();
                if (model.startsWith(item.getKey())) {
                    return item.getValue();
                }
            }
        } catch (Throwable e) {
            DimLogger.warn(e);
        }

        return result;
    }

    /**
     * Lowest byte first, each masked with 0xFF to drop sign extension: 0x0100A8C0 gives 192, 168,
     * 0 and 1 joined by SPLIT.
     */
    public static String intToIp(int i) {
        String SPLIT = StringDecryptor._se_v1("").intern();
        return (i & 0xFF) + SPLIT + ((i >> 8) & 0xFF) + SPLIT + ((i >> 16) & 0xFF) + SPLIT + (i >> 24 & 0xFF);
    }

    /**
     * With the post-increment test below, counts 0 to 256 are processed, so at most 257 qualifying
     * lines are examined before the loop breaks.
     */
    private static final int MAX_FILE_COUNT = 0x100;

    /**
     * Scans a fixed command's output for the line whose first field equals name, ignoring case,
     * and returns its fifth field with a pattern removed; an excluded or empty name, no match or a
     * startup failure give an empty string.
     */
    public static String lookupHardwareAddress(String name) {
        if (TextUtils.isEmpty(name) || StringDecryptor._se_v1("").intern().equalsIgnoreCase(name)) {
            return "";
        }

        // only a matching entry yields a value
        String result = "";

        Process p = null;
        BufferedReader br = null;
        InputStream is = null;

        try {
            p = Runtime.getRuntime().exec(StringDecryptor._se_v1("").intern());
            is = p.getInputStream();
            InputStreamReader isReader = new InputStreamReader(is);
            br = new BufferedReader(isReader);

            String line = null;
            int count = 0; // 容错处理
            while (null != (line = br.readLine())) {
                // A per-line try keeps one malformed line from ending the scan.
                try {
                    // Only lines with one of two markers are considered, and lines with a third
                    // marker are skipped before the count moves.
                    if (line.contains(StringDecryptor._se_v1("").intern()) || line.contains(StringDecryptor._se_v1("").intern())) {
                        if (line.contains(StringDecryptor._se_v1("").intern())) {
                            continue;
                        }

                        // Lines with fewer than six fields are skipped without counting toward the
                        // cap.
                        String[] arr = line.split(StringDecryptor._se_v1("").intern());
                        if (arr.length < 6) {
                            continue;
                        }

                        if (count++ > MAX_FILE_COUNT) {
                            break;
                        }

                        // replaceAll treats the decoded string as a regular expression.
                        String address = arr[4].replaceAll(StringDecryptor._se_v1("").intern(), "");

                        if (name.equalsIgnoreCase(arr[0])) {
                            result = address;
                            break;
                        }
                    }
                } catch (Throwable e) {
                    DimLogger.warn(e);
                }
            }
        } catch (Throwable e) {
            // The finally block still closes the reader and destroys the process before this empty
            // result is returned.
            DimLogger.warn(e);
            return "";
        } finally {
            // Closing the BufferedReader also closes the wrapped process stream.
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    DimLogger.warn(e);
                }
            }

            if (p != null) {
                try {
                    p.destroy();
                } catch (Throwable e) {
                    DimLogger.warn(e);
                }
            }
        }

        return result;
    }

    /**
     * An uninstalled package or any failed query is logged and gives null.
     */
    public static PackageInfo getPackageInfo2(Context ctx, String pkgName) {
        PackageInfo info = null;

        try {
            PackageManager pm = ctx.getPackageManager();
            info = pm.getPackageInfo(pkgName, 132 /* PackageManager.GET_META_DATA | PackageManager.GET_SERVICES */);
        } catch (Throwable e) {
            DimLogger.warn(e);
        }

        return info;
    }

    /**
     * Invokes a TelephonyManager method found by name with slotIndex as its only argument; it
     * succeeds only if the chosen overload takes one int-accepting parameter, otherwise, or for a
     * negative slot or missing service, it returns null.
     */
    @MutableMethod(name = "imei,imsi,iccid")
    public static Object getTelephonyValue(int slotIndex, String methodName, Context context) {
        Object result = null;
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(StringDecryptor._se_v1("").intern());
            if (manager != null && slotIndex >= 0) {
                // getMethod sees only public methods; a null types array from no name match is
                // treated as a no-argument lookup.
                Method m = manager.getClass().getMethod(methodName, findMethodParameterTypes(methodName));
                result = m.invoke(manager, slotIndex);
            }
        } catch (Throwable e) {
            DimLogger.warn(e);
        }

        return result;
    }

    /**
     * Returns the parameter types of the first same-named declared method that has parameters; if
     * every match has none, the last match's empty array is kept, and no match gives null.
     * getDeclaredMethods has no fixed order, so among several such overloads the pick can vary.
     */
    @MutableMethod(name = "imei,imsi,iccid")
    private static Class[] findMethodParameterTypes(String method) {
        Class[] result = null;

        try {
            Method[] methods = TelephonyManager.class.getDeclaredMethods();
            for (int i = 0; i < methods.length; i++) {
                Method m = methods[i];
                if (method.equals(m.getName())) {
                    result = m.getParameterTypes();
                    if (result.length > 0) {
                        break;
                    }
                }
            }
        } catch (Throwable e) {
            DimLogger.warn(e);
        }

        return result;
    }

    /**
     * Only the first element is checked, so a list must hold Parcelables of one class for
     * ParcelableList to read it back; an empty list fails the get(0) test and goes the
     * Serializable path. The object must be non-null.
     */
    public static byte[] serialize(Object object) throws Exception {
        if (object instanceof Parcelable) {
            return serializeParcelable((Parcelable) object);
        } else if (object instanceof java.util.List && !((java.util.List) object).isEmpty() && ((java.util.List) object).get(0) instanceof Parcelable) {
            return serializeParcelable(new ParcelableList((java.util.List<Parcelable>) object));
        } else if (object instanceof Serializable) {
            return serializeObject((Serializable) object);
        } else {
            throw new IllegalArgumentException(StringDecryptor._se_v1("").intern() + object.getClass().getName());
        }
    }

    /**
     * bytes must hold at least one byte; 40 bytes tagged 1 pass the remaining 39 to the Parcel
     * decoder. Tag 0 errors are logged and give null, while Parcel errors propagate.
     */
    public static Object deserialize(byte[] bytes) throws Exception {
        byte tag = bytes[0];
        byte[] content = new byte[bytes.length - 1];
        System.arraycopy(bytes, 1, content, 0, bytes.length - 1);

        switch (tag) {
        case 0:
            return deserializeObject(content);
        case 1:
            Object object = deserializeParcelable(content);
            if (object instanceof ParcelableList) {
                return ((ParcelableList) object).items;
            }
            return object;
        default:
            throw new RuntimeException(StringDecryptor._se_v1("").intern());
        }
    }

    /**
     * writeParcelable stores the class name so readParcelable can find the creator; the parcel is
     * recycled on success and failure.
     */
    private static byte[] serializeParcelable(Parcelable parcelable) {
        Parcel parcel = null;
        byte[] bytes = null;

        try {
            parcel = Parcel.obtain();
            parcel.writeParcelable(parcelable, 0);
            byte[] _bytes = parcel.marshall();

            bytes = new byte[_bytes.length + 1];
            bytes[0] = 1;
            System.arraycopy(_bytes, 0, bytes, 1, _bytes.length);
        } catch (Throwable e) {
            throw e;
        } finally {
            if (parcel != null) {
                parcel.recycle();
            }
        }

        return bytes;
    }

    /**
     * A failure such as NotSerializableException reaches the caller after both streams are closed.
     */
    private static byte[] serializeObject(Serializable serializable) throws IOException {
        byte[] bytes = null;

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ObjectOutputStream oos = null;

        try {
            oos = new ObjectOutputStream(bos);
            oos.writeObject(serializable);
            byte[] _bytes = bos.toByteArray();

            bytes = new byte[_bytes.length + 1];
            bytes[0] = 0;
            System.arraycopy(_bytes, 0, bytes, 1, _bytes.length);
        } catch (Throwable e) {
            throw e;
        } finally {
            try {
                if (bos != null) {
                    bos.close();
                }
            } catch (Throwable e) {
            }

            try {
                if (oos != null) {
                    oos.close();
                }
            } catch (Throwable e) {
            }
        }

        return bytes;
    }

    /**
     * The rewind to 0 is needed because unmarshall leaves the position at the end; classes resolve
     * through GtcProvider's context class loader.
     */
    private static Object deserializeParcelable(byte[] bytes) {
        Parcel parcel = null;
        Object object = null;

        try {
            parcel = Parcel.obtain();
            parcel.unmarshall(bytes, 0, bytes.length);
            parcel.setDataPosition(0);
            object = parcel.readParcelable(GtcProvider.context().getClassLoader());
        } catch (Throwable e) {
            throw e;
        } finally {
            if (parcel != null) {
                parcel.recycle();
            }
        }

        return object;
    }

    /**
     * Unlike the Parcel path, a missing class or corrupt stream is logged and returns null.
     */
    private static Object deserializeObject(byte[] bytes) {
        ByteArrayInputStream bis = new ByteArrayInputStream(bytes);
        ObjectInputStream ois = null;
        Object object = null;

        try {
            ois = new ObjectInputStream(bis);
            object = ois.readObject();
        } catch (Throwable e) {
            DimLogger.warn(e);
        } finally {
            try {
                if (bis != null) {
                    bis.close();
                }
            } catch (Throwable e) {
            }

            try {
                if (ois != null) {
                    ois.close();
                }
            } catch (Throwable e) {
            }
        }

        return object;
    }

    /**
     * Null data returns false without touching the file; otherwise the file is created or
     * truncated, filled in 521-byte chunks and true is returned after flushing, with I/O errors
     * propagating.
     */
    public static boolean writeBytesToFile(byte[] data, File file) throws Exception {
        boolean done = false;
        if (data == null) {
            return false;
        }

        ByteArrayInputStream bis = null;
        FileOutputStream fos = null;
        try {
            bis = new ByteArrayInputStream(data);
            fos = new FileOutputStream(file);

            byte[] bs = new byte[0x209];
            while (true) {
                int read = bis.read(bs);
                if (read == -1) {
                    break;
                }
                fos.write(bs, 0, read);
            }
            fos.flush();
            done = true;
        } finally {
            IOUtils.close(bis);
            IOUtils.close(fos);
        }

        return done;
    }

    /**
     * Reads the whole file into memory; a missing file throws to the caller and an empty file
     * gives an empty array.
     */
    public static byte[] readFileBytes(File file) throws Exception {
        byte[] data = null;
        FileInputStream fis = null;
        ByteArrayOutputStream baos = null;

        try {
            fis = new FileInputStream(file);
            baos = new ByteArrayOutputStream();

            byte[] bs = new byte[0x209];
            while (true) {
                int read = fis.read(bs);
                if (read == -1) {
                    break;
                }
                baos.write(bs, 0, read);
            }
            baos.flush();
            data = baos.toByteArray();
        } finally {
            IOUtils.close(fis);
            IOUtils.close(baos);
        }

        return data;
    }

    /**
     * Only a process named exactly as the package with IMPORTANCE_FOREGROUND counts; other
     * processes of the app, a null list or a failure give false, and failures log as errors.
     */
    public static boolean isAppInForeground(Context context) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(StringDecryptor._se_v1("").intern());

            String packageName = context.getPackageName();
            if (am != null) {
                List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
                if (appProcesses == null) {
                    return false;
                }

                for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                    if (appProcess.processName.equals(packageName)
                            && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        return true;
                    }
                }
            }
        } catch (Throwable e) {
            DimLogger.error(e);
        }

        return false;
    }

}
