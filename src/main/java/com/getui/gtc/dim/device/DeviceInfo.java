package com.getui.gtc.dim.device;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;
import android.provider.Settings;
import android.telephony.CellIdentityLte;
import android.telephony.CellIdentityWcdma;
import android.telephony.CellInfo;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.CellLocation;
import android.telephony.NeighboringCellInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecryptor;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.annotation.MutableMethod;
import com.getui.gtc.base.util.CommonUtil;
import com.getui.gtc.dim.util.DeviceUtils;
import com.getui.gtc.dim.util.DimLogger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;
import java.util.regex.Pattern;

/**
 * 获取设备信息
 */
public final class DeviceInfo {
    private static final Map<String, String> romProperties = new HashMap<String, String>() {{
        put(StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern());
        String key = StringDecryptor._se_v1("").intern();
        String sharedProperty = StringDecryptor._se_v1("").intern();
        put(key, sharedProperty);
        put(StringDecryptor._se_v1("").intern(), sharedProperty);
        put(StringDecryptor._se_v1("").intern(), sharedProperty);
        put(StringDecryptor._se_v1("").intern(), sharedProperty);
        put(StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern());
        put(StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern());
        put(StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern());
        put(StringDecryptor._se_v1("").intern(), sharedProperty);
        put(StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern());
        put(StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern());
        put(StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern());
        put(StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern());
        put(StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern());
        put(StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern());
    }};

    public static final Map<String, String> romCache = new HashMap<>();

    private static final Map<String, String> brandRomProperties = new HashMap<String, String>() {{
        put(StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern());
        put(StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern());

    }};

    public static final Map<String, String> manufacturerRomCache = new HashMap<>();

    private static Lock SingleResultLock = new ReentrantLock();

    /**
     * 由广播接收器唤醒等待 wifi 扫描结果的线程
     */
    private static Condition SingleResultLockCondition = SingleResultLock.newCondition();

    /**
     * 收到广播后唤醒等待 wifi 扫描结果的线程
     */
    public static BroadcastReceiver screenOnReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("".equals(intent.getAction())) {
                try {
                    SingleResultLock.tryLock(5000, TimeUnit.MILLISECONDS);

                    SingleResultLockCondition.signal();
                } catch (Throwable e) {
                    DimLogger.warn(e);
                } finally {
                    try {
                        SingleResultLock.unlock();
                    } catch (Throwable ignore) {
                    }
                }
            }
        }
    };

    @MutableMethod(name = "advertisingId")
    public static String getAdvertisingId(Context context) {
        String oaid = "";

        try {
            if (CommonUtil.isMainThread()) {
                throw new RuntimeException(StringDecryptor._se_v1("").intern());
            }

            try {
                context.getPackageManager().getPackageInfo(StringDecryptor._se_v1("").intern(), 0);
            } catch (Throwable t) {
                DimLogger.warn(t);
            }

            String action = StringDecryptor._se_v1("").intern();
            Intent intent = new Intent(action);
            intent.setPackage(StringDecryptor._se_v1("").intern());

            final class AidlOaidClient implements IInterface {
                private IBinder remoteBinder;

                public AidlOaidClient(IBinder remote) {
                    remoteBinder = remote;
                }

                @Override
                public IBinder asBinder() {
                    return remoteBinder;
                }

                public String getOaid() throws RemoteException {
                    Parcel sender = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    String oaid = null;

                    try {
                        sender.writeInterfaceToken(StringDecryptor._se_v1("").intern());
                        remoteBinder.transact(1, sender, reply, 0);
                        reply.readException();
                        oaid = reply.readString();
                    } catch (Exception e) {
                        DimLogger.warn(e);
                    } finally {
                        reply.recycle();
                        sender.recycle();
                    }

                    return oaid;
                }
            }

            final class ServiceBinder implements ServiceConnection {
                public boolean bound = false;
                public final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(1);

                @Override
                public void onServiceConnected(ComponentName name, android.os.IBinder service) {
                    try {
                        binderQueue.put(service);
                    } catch (Throwable e) {
                        DimLogger.warn(e);
                    }
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                }
            }

            ServiceBinder serviceBinder = new ServiceBinder();
            boolean success = context.bindService(intent, serviceBinder, Context.BIND_AUTO_CREATE);

            if (!success) {
                throw new IOException(StringDecryptor._se_v1("").intern());
            }

            try {
                if (serviceBinder.bound) {
                    throw new IllegalStateException();
                }

                serviceBinder.bound = true;
                IBinder binder = serviceBinder.binderQueue.poll(3, TimeUnit.SECONDS);
                AidlOaidClient client = new AidlOaidClient(binder);
                oaid = client.getOaid();
            } finally {
                context.unbindService(serviceBinder);
            }
        } catch (Throwable e) {
            DimLogger.warn(e);
        }

        return oaid;
    }

    /**
     * 通过网卡获取 mac
     */
    @SuppressLint("MissingPermission")
    @MutableMethod(name = "mac")
    public static String getMacFromInterface(Context context) {
        String mac = "";

        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();

            while (interfaces.hasMoreElements()) {
                NetworkInterface iF = interfaces.nextElement();

                if (StringDecryptor._se_v1("").intern().equalsIgnoreCase(iF.getName())) {
                    byte[] bytes = iF.getHardwareAddress();

                    if (bytes == null || bytes.length == 0) {
                        continue;
                    }

                    StringBuilder buf = new StringBuilder();

                    for (byte b : bytes) {
                        buf.append(String.format(StringDecryptor._se_v1("").intern(), b));
                    }

                    if (buf.length() > 0) {
                        buf.deleteCharAt(buf.length() - 1);
                    }

                    mac = buf.toString();
                }
            }
        } catch (Throwable e) {
            DimLogger.warn(e);
        }

        return mac;
    }

    /**
     * 获取 imsi
     */
    @MutableMethod(name = "imsi")
    public static String getImsi(int slotIndex, Context context) {
        String imsi = "";

        try {
            if (Build.VERSION.SDK_INT >= 29) {
                throw new RuntimeException(StringDecryptor._se_v1("").intern());
            }

            DeviceUtils.requirePermission(context, StringDecryptor._se_v1("").intern(), true);
            Object imsiObj = DeviceUtils.getTelephonyValue(slotIndex, StringDecryptor._se_v1("").intern(), context);

            if (imsiObj != null) {
                imsi = (String) imsiObj;
            }
        } catch (Throwable e) {
            DimLogger.warn(e);
        }

        return imsi;
    }

    /**
     * 获取 subscriber id
     */
    @SuppressLint("MissingPermission")
    @MutableMethod(name = "imsi")
    public static String getSubscriberId2(Context context) {
        String simInfo = "";

        try {
            if (Build.VERSION.SDK_INT >= 29) {
                throw new RuntimeException(StringDecryptor._se_v1("").intern());
            }

            DeviceUtils.requirePermission(context, StringDecryptor._se_v1("").intern(), true);
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(StringDecryptor._se_v1("").intern());
            String subscriberId = telephonyManager.getSubscriberId();

            if (!TextUtils.isEmpty(subscriberId)) {
                simInfo = subscriberId;
            }
        } catch (Throwable e) {
            DimLogger.warn(e);
        }

        return simInfo;
    }

    /**
     * 获取 imsi 2
     */
    @SuppressLint("MissingPermission")
    @MutableMethod(name = "imsi")
    public static int getSubscriptionId2(int simIndex, Context context) {
        String sub_id = StringDecryptor._se_v1("").intern();
        int sub_id_value = -1;
        Cursor cursor = null;

        try {
            DeviceUtils.requirePermission(context, StringDecryptor._se_v1("").intern(), true);
            boolean isEx = false;

            try {
                SubscriptionManager subscriptionManager = SubscriptionManager.from(context);
                sub_id_value = subscriptionManager.getActiveSubscriptionInfoForSimSlotIndex(simIndex).getSubscriptionId();

                if (sub_id_value == -1) {
                    throw new RuntimeException(StringDecryptor._se_v1("").intern());
                }
            } catch (Throwable ex) {
                isEx = true;
            }

            if (!isEx) {
                return sub_id_value;
            }

            Uri uri = Uri.parse(StringDecryptor._se_v1("").intern());
            String[] projection = new String[]{
                    sub_id,
                    StringDecryptor._se_v1("").intern()};
            String selection = StringDecryptor._se_v1("").intern();
            String[] selectionArgs = new String[]{String.valueOf(simIndex)};
            String sortOrder = null;
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, sortOrder);

            if (cursor != null && cursor.moveToFirst()) {
                sub_id_value = cursor.getInt(cursor.getColumnIndex(sub_id));
            }
        } catch (Throwable e) {
            DimLogger.warn(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return sub_id_value;
    }

    /**
     * 获取 Iccid
     */
    @MutableMethod(name = "iccid")
    public static String getIccidBySlot(int slotIndex, Context context) {
        String iccId = "";

        try {
            DeviceUtils.requirePermission(context, StringDecryptor._se_v1("").intern(), true);
            Object obj = DeviceUtils.getTelephonyValue(slotIndex, StringDecryptor._se_v1("").intern(), context);

            if (obj != null) {
                iccId = (String) obj;
            }

            if (!TextUtils.isEmpty(iccId) && iccId.length() < 20) {
                iccId = "";
            }
        } catch (Throwable e) {
            DimLogger.warn(e);
        }

        return iccId;
    }

    @SuppressLint("MissingPermission")
    @MutableMethod(name = "iccid")
    public static String getIccid(Context context) {
        String iccId = "";
        String temp = "";

        try {
            DeviceUtils.requirePermission(context, StringDecryptor._se_v1("").intern(), true);
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(StringDecryptor._se_v1("").intern());
            iccId = telephonyManager.getSimSerialNumber();

            if (TextUtils.isEmpty(iccId)) {
                iccId = "";
            }

            if (!TextUtils.isEmpty(iccId) && iccId.length() < 20) {
                iccId = "";
            }
        } catch (Throwable e) {
            iccId = temp;
            DimLogger.warn(e);
        }

        return iccId;
    }

    @SuppressLint("MissingPermission")
    @MutableMethod(name = "imei")
    public static String getDeviceId(Context context) {
        String imei = "";

        try {
            if (Build.VERSION.SDK_INT >= 29) {
                throw new RuntimeException(StringDecryptor._se_v1("").intern());
            }

            DeviceUtils.requirePermission(context, StringDecryptor._se_v1("").intern(), true);
            TelephonyManager phone = (TelephonyManager) context.getSystemService(StringDecryptor._se_v1("").intern());

            if (!TextUtils.isEmpty(phone.getDeviceId())) {
                imei = phone.getDeviceId();
            }
        } catch (Throwable e) {
            DimLogger.warn(e);
        }

        return imei;
    }

    /**
     * 获取 imei
     */
    @MutableMethod(name = "imei")
    public static String getImei(int slotIndex, Context context) {
        String imei = "";

        try {
            int version_check = android.os.Build.VERSION.SDK_INT;

            if (version_check >= 29) {
                throw new RuntimeException(StringDecryptor._se_v1("").intern());
            }

            if (StringDecryptor._se_v1("").intern().equalsIgnoreCase(DeviceInfo.getBrand()) && version_check < 26) {
                throw new RuntimeException(StringDecryptor._se_v1("").intern());
            }

            DeviceUtils.requirePermission(context, StringDecryptor._se_v1("").intern(), true);
            Object objImei = DeviceUtils.getTelephonyValue(slotIndex, StringDecryptor._se_v1("").intern(), context);

            if (objImei != null) {
                imei = (String) objImei;
            }
        } catch (Throwable e) {
            DimLogger.warn(e);
        }

        return imei;
    }

    @MutableMethod(name = "manufacturer")
    public static String getManufacturer() {
        String manufacturer = "";

        try {
            manufacturer = android.os.Build.MANUFACTURER;
        } catch (Throwable e) {
            DimLogger.warn(e);
        }

        return manufacturer;
    }

    @MutableMethod(name = "brand")
    public static String getBrand() {
        String brand = "";

        try {
            brand = android.os.Build.BRAND;
        } catch (Throwable e) {
            DimLogger.warn(e);
        }

        return brand;
    }

    @MutableMethod(name = "model")
    public static String getModel() {
        String des = "";

        try {
            des = android.os.Build.MODEL;
        } catch (Throwable e) {
            DimLogger.warn(e);
        }

        return des;
    }

    @MutableMethod(name = "sysVersion")
    public static String getSysVersion() {
        String versionName = "";

        try {
            versionName = android.os.Build.VERSION.RELEASE;
        } catch (Throwable e) {
            DimLogger.warn(e);
        }

        return versionName;
    }

    /**
     * 通过反射获取 serial
     */
    @MutableMethod(name = "serialnumber")
    public static String getSerialNumber(Context context) {
        String serial = null;

        try {
            if (android.os.Build.VERSION.SDK_INT < 26) {
                Class<?> c = Class.forName(StringDecryptor._se_v1("").intern());
                Method get = c.getMethod(StringDecryptor._se_v1("").intern(), String.class);
                serial = (String) get.invoke(c, StringDecryptor._se_v1("").intern());
            } else {
                DeviceUtils.requirePermission(context, StringDecryptor._se_v1("").intern(), true);
                Class<?> c = Class.forName(StringDecryptor._se_v1("").intern());
                Method get = c.getMethod(StringDecryptor._se_v1("").intern());
                serial = (String) get.invoke(c);
            }
        } catch (Throwable e) {
            DimLogger.warn(e);
        }

        return serial;
    }

    /**
     * 获取 net type
     */
    @SuppressLint("MissingPermission")
    @MutableMethod(name = "networkType")
    public static String getNetworkType(Context context) {
        String type = StringDecryptor._se_v1("").intern();

        try {
            DeviceUtils.requirePermission(context, StringDecryptor._se_v1("").intern(), true);
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(StringDecryptor._se_v1("").intern());

            if (manager == null) {
                throw new IllegalStateException(StringDecryptor._se_v1("").intern());
            }

            NetworkInfo networkInfo = manager.getActiveNetworkInfo();

            if (networkInfo == null) {
                throw new IllegalStateException(StringDecryptor._se_v1("").intern());
            }

            if (!networkInfo.isAvailable()) {
                throw new IllegalStateException(StringDecryptor._se_v1("").intern());
            }

            NetworkInfo wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

            if (wifi != null && wifi.isConnectedOrConnecting()) {
                type = StringDecryptor._se_v1("").intern();
            } else {
                int networkType = networkInfo.getSubtype();
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(StringDecryptor._se_v1("").intern());

                if (telephonyManager != null) {
                    networkType = telephonyManager.getNetworkType();
                }

                switch (networkType) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        type = StringDecryptor._se_v1("").intern();
                        break;

                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        type = StringDecryptor._se_v1("").intern();
                        break;

                    case TelephonyManager.NETWORK_TYPE_LTE:
                        type = StringDecryptor._se_v1("").intern();
                        break;

                    case TelephonyManager.NETWORK_TYPE_NR:
                        type = StringDecryptor._se_v1("").intern();
                        break;

                    default:
                        break;
                }
            }
        } catch (Throwable e) {
            DimLogger.warn(e);
        }

        return type;
    }

    /**
     * 获取 ip
     */
    @MutableMethod(name = "ip")
    public static String getIpV4(Context context) {
        String ip = "".intern();

        try {
            if (!DeviceUtils.isNetworkAvailable(context)) {
                throw new IllegalStateException(StringDecryptor._se_v1("").intern());
            }

            boolean mobileNetwork = DeviceUtils.isMobileNetwork(context);
            boolean wifiNetwork = DeviceUtils.isWifiNetwork(context);
            String mobileNetworkName = StringDecryptor._se_v1("").intern();
            String wifiNetworkName = StringDecryptor._se_v1("").intern();
            List<String> mobileIps = new ArrayList<>();
            List<String> wifiIps = new ArrayList<>();

            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();

            while (en.hasMoreElements()) {
                NetworkInterface intf = en.nextElement();

                if ((mobileNetwork && intf.getName().toLowerCase().contains(mobileNetworkName))
                        || (wifiNetwork && intf.getName().toLowerCase().contains(wifiNetworkName))) {
                    List<InterfaceAddress> interfaceAddresses = intf.getInterfaceAddresses();
                    List<String> ips = new ArrayList<>();

                    for (InterfaceAddress address : interfaceAddresses) {
                        InetAddress addressIp = address.getAddress();

                        // 去掉回送地址
                        if (!addressIp.isLoopbackAddress()) {
                            ips.add(addressIp.getHostAddress());
                        }
                    }

                    if (mobileNetwork) {
                        mobileIps.addAll(ips);
                    }

                    if (wifiNetwork) {
                        wifiIps.addAll(ips);
                    }
                }
            }

            String separator = StringDecryptor._se_v1("").intern();

            if (mobileNetwork) {
                StringBuilder builder = new StringBuilder();

                for (String item : mobileIps) {
                    builder.append(item);
                    builder.append(separator);
                }

                if (builder.toString().endsWith(separator)) {
                    builder.deleteCharAt(builder.length() - 1);
                }

                ip = builder.toString();
            } else if (wifiNetwork) {
                StringBuilder builder = new StringBuilder();

                for (String item : wifiIps) {
                    builder.append(item);
                    builder.append(separator);
                }

                if (builder.toString().endsWith(separator)) {
                    builder.deleteCharAt(builder.length() - 1);
                }

                ip = builder.toString();
            }
        } catch (Throwable e) {
            DimLogger.warn(e);
        }

        return ip;
    }

    /**
     * 获取 ip
     */
    @MutableMethod(name = "ip")
    public static String getIpV6(Context context) {
        String ip = "".intern();

        try {
            if (!DeviceUtils.isNetworkAvailable(context)) {
                throw new IllegalStateException(StringDecryptor._se_v1("").intern());
            }

            boolean mobileNetwork = DeviceUtils.isMobileNetwork(context);
            boolean wifiNetwork = DeviceUtils.isWifiNetwork(context);
            String mobileNetworkName = StringDecryptor._se_v1("").intern();
            String mobileNetworkName2 = StringDecryptor._se_v1("").intern();
            String wifiNetworkName = StringDecryptor._se_v1("").intern();
            List<String> mobileIps = new ArrayList<>();
            List<String> wifiIps = new ArrayList<>();

            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();

            while (en.hasMoreElements()) {
                NetworkInterface intf = en.nextElement();
                String nameContent = intf.getName().toLowerCase();

                if ((mobileNetwork && (nameContent.contains(mobileNetworkName) || nameContent.contains(mobileNetworkName2)))
                        || (wifiNetwork && nameContent.contains(wifiNetworkName))) {
                    List<InterfaceAddress> interfaceAddresses = intf.getInterfaceAddresses();
                    List<String> ips = new ArrayList<>();
                    boolean ipv4 = false;

                    for (InterfaceAddress address : interfaceAddresses) {
                        InetAddress addressIp = address.getAddress();

                        // 去掉回送地址
                        if (addressIp.isLoopbackAddress()) {
                            continue;
                        }

                        if (addressIp instanceof Inet6Address) {
                            // ipv6,放在下方统一处理
                            ips.add(addressIp.getHostAddress());
                        } else if (addressIp instanceof Inet4Address) {
                            // 该网卡有 ipv4 地址时才收集其 ipv6 地址
                            ipv4 = true;
                        }
                    }

                    if (ipv4) {
                        if (mobileNetwork) {
                            mobileIps.addAll(ips);
                        }

                        if (wifiNetwork) {
                            wifiIps.addAll(ips);
                        }
                    }
                }
            }

            String separator = StringDecryptor._se_v1("").intern();

            if (mobileNetwork) {
                StringBuilder builder = new StringBuilder();

                for (String item : mobileIps) {
                    builder.append(item);
                    builder.append(separator);
                }

                if (builder.toString().endsWith(separator)) {
                    builder.deleteCharAt(builder.length() - 1);
                }

                ip = builder.toString();
            } else if (wifiNetwork) {
                StringBuilder builder = new StringBuilder();

                for (String item : wifiIps) {
                    builder.append(item);
                    builder.append(separator);
                }

                if (builder.toString().endsWith(separator)) {
                    builder.deleteCharAt(builder.length() - 1);
                }

                ip = builder.toString();
            }
        } catch (Throwable e) {
            DimLogger.warn(e);
        }

        return ip;
    }

    /**
     * 获取 location
     */
    @SuppressLint("MissingPermission")
    @MutableMethod(name = "location")
    public static Location getLastLocation(Context context) {
        try {
            DeviceUtils.requirePermission(context, StringDecryptor._se_v1("").intern(), true);
            LocationManager instance = (LocationManager) context.getSystemService(StringDecryptor._se_v1("").intern());

            return instance.getLastKnownLocation(StringDecryptor._se_v1("").intern());
        } catch (Throwable e) {
            DimLogger.warn(e);
        }

        return null;
    }

    /**
     * 获取 location
     */
    @SuppressLint("MissingPermission")
    @MutableMethod(name = "location")
    public static Location getLastKnownLocation2(Context context) {
        try {
            DeviceUtils.requirePermission(context, StringDecryptor._se_v1("").intern(), true);
            LocationManager instance = (LocationManager) context.getSystemService(StringDecryptor._se_v1("").intern());

            return instance.getLastKnownLocation(StringDecryptor._se_v1("").intern());
        } catch (Throwable e) {
            DimLogger.warn(e);
        }

        return null;
    }

    /**
     * 获取 wifi info
     */
    @SuppressLint("MissingPermission")
    @MutableMethod(name = "wifi")
    public static WifiInfo getWifiInfo(Context context) {
        try {
            DeviceUtils.requirePermission(context, StringDecryptor._se_v1("").intern(), true);
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(StringDecryptor._se_v1("").intern());

            return wifiManager.getConnectionInfo();
        } catch (Throwable e) {
            DimLogger.warn(e);
        }

        return null;
    }

    /**
     * 获取 scan results
     */
    @SuppressLint("MissingPermission")
    @MutableMethod(name = "wifi")
    public static List<ScanResult> getScanResults(Context context) {
        List<ScanResult> scanResults = null;

        try {
            SingleResultLock.tryLock(5000, TimeUnit.MILLISECONDS);

            if (CommonUtil.isMainThread()) {
                throw new IllegalStateException(StringDecryptor._se_v1("").intern());
            }

            DeviceUtils.requirePermission(context, StringDecryptor._se_v1("").intern(), true);
            DeviceUtils.requirePermission(context, StringDecryptor._se_v1("").intern(), true);
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(StringDecryptor._se_v1("").intern());

            if (!wifiManager.startScan()) {
                return null;
            }

            SingleResultLockCondition.await(4000, TimeUnit.MILLISECONDS);
            scanResults = wifiManager.getScanResults();

            if (scanResults == null) return null;

            if (scanResults.size() <= 0) return null;
        } catch (Throwable e) {
            DimLogger.warn(e);
        } finally {
            try {
                SingleResultLock.unlock();
            } catch (Throwable ignore) {
                // 未获得锁时 unlock 会抛出异常
            }
        }

        return scanResults;
    }

    /**
     * 获取 ssid 与网关
     */
    @SuppressLint("MissingPermission")
    @MutableMethod(name = "wifi")
    public static String getWifiSsidAndGateway(Context context) {
        String mac = StringDecryptor._se_v1("").intern();

        try {
            DeviceUtils.requirePermission(context, StringDecryptor._se_v1("").intern(), true);

            if (DeviceUtils.isWifiNetwork(context)) {
                WifiManager wifiManager = (WifiManager) context.getSystemService(StringDecryptor._se_v1("").intern());
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                String ssid = wifiInfo.getSSID();
                DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
                String gateWay = DeviceUtils.lookupHardwareAddress(DeviceUtils.intToIp(dhcpInfo.gateway));
                ssid = ssid.replace(StringDecryptor._se_v1("").intern(), "");
                mac = StringDecryptor._se_v1("").intern() + ssid + StringDecryptor._se_v1("").intern() + gateWay;
            }
        } catch (Throwable e) {
            DimLogger.warn(e);
            return "";
        }

        return mac;
    }

    /**
     * 获取基站
     */
    @SuppressLint("MissingPermission")
    @MutableMethod(name = "cell")
    public static String getCellInfo(Context context) {
        int mcc = 0;
        int mnc = 0;
        int lac = 0;
        int cid = 0;
        String sep = StringDecryptor._se_v1("").intern();
        String permission = StringDecryptor._se_v1("").intern();

        try {
            if (Build.VERSION.SDK_INT >= 29) {
                DeviceUtils.requirePermission(context, permission, true);
            } else if (!DeviceUtils.hasPermission(context, StringDecryptor._se_v1("").intern())
                    && !DeviceUtils.hasPermission(context, permission)) {
                throw new IllegalStateException(StringDecryptor._se_v1("").intern());
            }

            List cellInfos = null;
            TelephonyManager tm = (TelephonyManager) context.getSystemService(StringDecryptor._se_v1("").intern());

            if (tm.getSimState() == TelephonyManager.SIM_STATE_READY) {
                String operator = tm.getNetworkOperator();

                if (operator != null && operator.length() >= 3) {
                    mcc = Integer.parseInt(operator.substring(0, 3));
                    mnc = Integer.parseInt(operator.substring(3));
                }

                try {
                    CellLocation cellLocation = tm.getCellLocation();

                    if (cellLocation instanceof GsmCellLocation) {
                        lac = ((GsmCellLocation) cellLocation).getLac();
                        cid = ((GsmCellLocation) cellLocation).getCid();
                    } else if (cellLocation instanceof CdmaCellLocation) {
                        lac = ((CdmaCellLocation) cellLocation).getNetworkId();

                        if (mnc == 0) {
                            mnc = ((CdmaCellLocation) cellLocation).getSystemId();
                        }

                        cid = ((CdmaCellLocation) cellLocation).getBaseStationId();
                    }
                } catch (Throwable e) {
                    DimLogger.warn(e);
                }

                if (Build.VERSION.SDK_INT < 29) {
                    Method getCellInfos = tm.getClass().getMethod(StringDecryptor._se_v1("").intern());
                    cellInfos = (List) getCellInfos.invoke(tm);
                }
            }

            StringBuilder result = new StringBuilder();
            result.append(String.valueOf(mcc));
            result.append(sep);
            result.append(String.valueOf(mnc));
            result.append(sep);
            result.append(String.valueOf(lac));
            result.append(sep);
            result.append(String.valueOf(cid));
            result.append(sep);

            // 附近基站
            if (cellInfos != null) {
                for (int index = 0; index < cellInfos.size(); index++) {
                    result.append(String.valueOf(((NeighboringCellInfo) cellInfos.get(index)).getCid()));

                    if (index < cellInfos.size() - 1) {
                        result.append(StringDecryptor._se_v1("").intern());
                    }
                }
            }

            return result.toString();
        } catch (Throwable e) {
            DimLogger.warn(e);
        }

        return StringDecryptor._se_v1("").intern();
    }

    /**
     * 获取基站
     */
    @SuppressLint("MissingPermission")
    @MutableMethod(name = "cell")
    public static String getCellInfoLte(Context context) {
        String lteInfo = StringDecryptor._se_v1("").intern();
        String sep = StringDecryptor._se_v1("").intern();

        try {
            DeviceUtils.requirePermission(context, StringDecryptor._se_v1("").intern(), true);
            TelephonyManager tm = (TelephonyManager) context.getSystemService(StringDecryptor._se_v1("").intern());
            List<CellInfo> cellInfo;
            int mcc = 0;
            int mnc = 0;
            int lac = 0;
            int cid = 0;
            Set<Integer> cidSet = new HashSet();

            cellInfo = tm.getAllCellInfo();

            if (tm.getSimState() != TelephonyManager.SIM_STATE_READY) {
                return lteInfo;
            }

            if (cellInfo == null || cellInfo.size() == 0) {
                return getCellInfo(context);
            }

            for (int i = 0; i < cellInfo.size(); i++) {
                try {
                    if (cellInfo.get(i) instanceof CellInfoLte) {
                        if (mcc == 0) {
                            CellIdentityLte cellID = ((CellInfoLte) cellInfo.get(i)).getCellIdentity();
                            mcc = cellID.getMcc();
                            mnc = cellID.getMnc();
                            lac = cellID.getTac();
                            cid = cellID.getCi();
                            continue;
                        }

                        cidSet.add(((CellInfoLte) cellInfo.get(i)).getCellIdentity().getCi());
                    } else if (cellInfo.get(i) instanceof CellInfoWcdma) {
                        if (mcc == 0) {
                            CellIdentityWcdma cellID = ((CellInfoWcdma) cellInfo.get(i)).getCellIdentity();
                            mcc = cellID.getMcc();
                            mnc = cellID.getMnc();
                            lac = cellID.getLac();
                            cid = cellID.getCid();
                            continue;
                        }

                        cidSet.add(((CellInfoWcdma) cellInfo.get(i)).getCellIdentity().getCid());
                    }
                } catch (Exception e) {
                    DimLogger.warn(e);
                }
            }

            StringBuilder info = new StringBuilder();
            info.append(String.valueOf(mcc));
            info.append(sep);
            info.append(String.valueOf(mnc));
            info.append(sep);
            info.append(String.valueOf(lac));
            info.append(sep);
            info.append(String.valueOf(cid));
            info.append(sep);

            for (Integer tmp : cidSet) {
                info.append(String.valueOf(tmp));
                info.append(StringDecryptor._se_v1("").intern());
            }

            if (info.charAt(info.length() - 1) == ',') {
                info.deleteCharAt(info.length() - 1);
            }

            lteInfo = info.toString();
        } catch (Throwable e) {
            DimLogger.warn(e);
        }

        return lteInfo;
    }

    @MutableMethod(name = "rom")
    public static String getRom() {
        try {
            String brand = getBrand();

            if (!TextUtils.isEmpty(brand)) {
                brand = brand.toLowerCase();

                if (romCache.containsKey(brand)) {
                    return DeviceUtils.execCommand(romCache.get(brand), "");
                }

                if (romProperties.containsKey(brand)) {
                    return DeviceUtils.execCommand(romProperties.get(brand), "");
                }
            }

            String manufacturer = getManufacturer();

            if (!TextUtils.isEmpty(manufacturer)) {
                manufacturer = manufacturer.toLowerCase();

                if (romCache.containsKey(manufacturer)) {
                    return DeviceUtils.execCommand(romCache.get(manufacturer), "");
                }

                if (romProperties.containsKey(manufacturer)) {
                    return DeviceUtils.execCommand(romProperties.get(manufacturer), "");
                }
            }
        } catch (Throwable e) {
            DimLogger.warn(e);
        }

        return "";
    }

    @SuppressLint("MissingPermission")
    @MutableMethod(name = "carrier")
    public static String getCarrier(Context context) {
        String carrier = "";

        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(StringDecryptor._se_v1("").intern());
            carrier = DeviceUtils.resolveAlias(tm.getSimOperator());
        } catch (Throwable e) {
            DimLogger.warn(e);
        }

        return carrier;
    }

    @MutableMethod(name = "androidId")
    public static String getAndroidId(Context context) {
        String androidId = "";

        try {
            androidId = Settings.Secure.getString(context.getContentResolver(), StringDecryptor._se_v1("").intern());
        } catch (Throwable e) {
            DimLogger.warn(e);
        }

        return androidId;
    }

    @SuppressLint("MissingPermission")
    @MutableMethod(name = "mac")
    public static String getMacFromShell() {
        String mark = StringDecryptor._se_v1("").intern();
        StringBuilder builder = new StringBuilder();
        Process process = null;
        BufferedReader reader = null;

        try {
            process = Runtime.getRuntime().exec(StringDecryptor._se_v1("").intern());
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;

            while ((line = reader.readLine()) != null) {
                if (Pattern.matches(StringDecryptor._se_v1("").intern(), line)) {
                    line = line.substring(line.indexOf(mark) + 2);
                    builder.append(builder.length() == 0 ? "" : StringDecryptor._se_v1("").intern());
                    builder.append(line.substring(0, line.indexOf(mark)));
                    builder.append(StringDecryptor._se_v1("").intern());
                    line = reader.readLine();

                    if (line != null) {
                        builder.append(line.substring(line.indexOf(StringDecryptor._se_v1("").intern()) + 11,
                                line.indexOf(StringDecryptor._se_v1("").intern())));
                    }
                }
            }

            return builder.toString();
        } catch (Throwable e) {
            DimLogger.warn(e);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Throwable ignored) {
                }
            }

            if (process != null) {
                try {
                    process.destroy();
                } catch (Throwable ignored) {
                }
            }
        }

        return "";
    }

    /**
     * 获取 installed app list
     */
    @MutableMethod(name = "appList")
    public static List<PackageInfo> getInstalledAppList(Context context) {
        try {
            List<PackageInfo> packages = new ArrayList<>();
            final Intent intent = new Intent();
            intent.setAction(StringDecryptor._se_v1("").intern());
            intent.addCategory(StringDecryptor._se_v1("").intern());

            final PackageManager pm = context.getPackageManager();
            final List<ResolveInfo> apps = pm.queryIntentActivities(intent, 0);

            if (apps.size() > 0) {
                for (ResolveInfo info : apps) {
                    final ActivityInfo info2 = info.activityInfo;
                    final PackageInfo packageInfo = DeviceUtils.getPackageInfo2(context, info2.packageName);

                    if (packageInfo != null) {
                        packages.add(packageInfo);
                    }
                }
            }

            return packages;
        } catch (Throwable e) {
            DimLogger.warn(e);
        }

        return Collections.emptyList();
    }

    /**
     * 获取 installed app list（通过品牌获取）
     */
    @MutableMethod(name = "appList")
    public static List<PackageInfo> getInstalledPackagesByBrand(Context context) {
        try {
            String brand = getBrand().toLowerCase();
            String permission;

            if (manufacturerRomCache.containsKey(brand)) {
                permission = manufacturerRomCache.get(brand);
            } else if (brandRomProperties.containsKey(brand)) {
                permission = brandRomProperties.get(brand);
            } else {
                throw new RuntimeException(StringDecryptor._se_v1("").intern() + String.valueOf(brand));
            }

            DeviceUtils.requirePermission(context, permission, false);

            return context.getPackageManager().getInstalledPackages(PackageManager.GET_META_DATA | PackageManager.GET_SERVICES);
        } catch (Throwable e) {
            DimLogger.warn(e);
        }

        return Collections.emptyList();
    }


    /**
     * 获取 installed app list
     */
    @MutableMethod(name = "appList")
    public static List<PackageInfo> getPackageInfosFromCache(Context context) {
        try {
            DeviceUtils.requirePermission(context, StringDecryptor._se_v1("").intern(), true);
            File nativeRoot = null;
            File sdcardF = context.getExternalCacheDir();
            File cacheDir = null;

            if (sdcardF != null) {
                cacheDir = sdcardF.getParentFile();
                nativeRoot = cacheDir != null ? cacheDir.getParentFile() : null;
            }

            if (nativeRoot == null || !nativeRoot.isDirectory()) {
                return Collections.emptyList();
            }

            String[] allPath = nativeRoot.list(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String filename) {
                    try {
                        if (dir.isDirectory() && filename.contains(StringDecryptor._se_v1("").intern())) {
                            return true;
                        }
                    } catch (Throwable e) {
                    }

                    return false;
                }
            });

            if (allPath == null) {
                return Collections.emptyList();
            }

            List<PackageInfo> packages = new ArrayList<>();
            PackageManager pm = context.getPackageManager();

            for (String packageName : allPath) {
                try {
                    PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
                    packages.add(packageInfo);
                } catch (Throwable ignored) {
                }
            }

            return packages;
        } catch (Throwable e) {
            DimLogger.warn(e);
        }

        return Collections.emptyList();
    }


    /**
     * 读取存储卡上的文件内容
     */
    public static String getSdcardFileContent() {
        try {
            File sdcardRoot = new File(GtcProvider.getSdcardPath() + StringDecryptor._se_v1("").intern(),
                    StringDecryptor._se_v1("").intern());
            byte[] content = DeviceUtils.readFileBytes(sdcardRoot);
            return new String(content, StringDecryptor._se_v1("").intern());
        } catch (Throwable e) {
            DimLogger.warn(e);
        }

        return "";
    }

    /**
     * 获取 OAID
     */
    @MutableMethod(name = "oaid")
    public static String getOaid(Context context) {
        String oaid = "".intern();

        try {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                throw new RuntimeException(StringDecryptor._se_v1("").intern());
            }

            OaidManager.getInstance();

            OaidManager.IdSource provider = OaidManager.provider;

            if (provider != null && context != null) {
                OaidManager.appContext = context.getApplicationContext();
                OaidManager.enabled = OaidManager.isSupported();

                if (OaidManager.enabled) {
                    OaidManager.initialized = provider.isReady(OaidManager.appContext);
                }
            }

            oaid = OaidManager.initialized ? OaidManager.getOaid() : null;
        } catch (Throwable e) {
            DimLogger.warn(e);
        }

        return oaid;
    }
}
