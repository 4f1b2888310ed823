/*
 * Picks one way of reading the device's advertising identifier when the class loads, based on the
 * upper-cased Build.MANUFACTURER, and exposes it through the static isSupported and getOaid. The
 * IdSource implementations use three channels. ServiceIdProvider binds a service and queries it
 * over a raw Binder transaction through ServiceConnector and IdInterfaceProxy. ContentIdProvider
 * queries a content provider. ReflectionIdProvider calls into a class looked up by name. getOaid
 * returns null until the static initialized flag is true, and service-based sources only have a
 * connection to query after isReady has bound the service. Each source keeps a non-empty ID in a
 * static field so later calls skip the lookup.
 */
package com.getui.gtc.dim.device;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecryptor;

import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class OaidManager {
  public static Context appContext;
  public static ThreadPoolExecutor executor;
  /**
   * Chosen once in the static block; null when no manufacturer branch matches, which makes
   * isSupported return false and getOaid return null.
   */
  public static final IdSource provider;
  /**
   * Volatile so the double-checked locking in getInstance never hands out a partly constructed
   * instance.
   */
  private static volatile OaidManager instance = null;
  /**
   * Only read here; while it is false, getOaid returns null before touching the provider.
   */
  public static boolean initialized = false;
  public static boolean enabled;
  private OaidConfig config = null;

  public static OaidManager getInstance() {
    // The first check avoids locking once the instance exists; the second, under the class lock,
    // stops two threads that both saw null from creating two instances.
    if (instance == null) {
      synchronized (OaidManager.class) {
        if (instance == null) {
          instance = new OaidManager();
        }
      }
    }
    return instance;
  }

  /**
   * Returns false rather than throwing: a missing context, no provider for this manufacturer, or
   * any Throwable from the provider's check all map to false.
   */
  public static boolean isSupported() {
    try {
      if (appContext == null) {
        // appContext为空直接返回不支持
        return false;
      }
      if (provider == null) {
        return false;
      }
      return provider.isAvailable(appContext);
    } catch (Throwable ignore) {
    }
    return false;
  }

  /**
   * Every failure path yields null. It does not call isAvailable or isReady itself, so a service
   * source whose connection was never bound just returns its cached value, which starts as null.
   */
  public static String getOaid() {
    try {
      if (appContext == null) {
        // appContext为空直接返回null
        return null;
      }
      if (provider == null) {
        return null;
      }
      if (!initialized) {
        return null;
      }
      return provider.getOaid(appContext);
    } catch (Throwable ignore) {
    }
    return null;
  }

  /**
   * Contract for each source: isAvailable checks whether the channel exists on the device, isReady
   * prepares it (binding a service where needed), and getOaid reads the ID.
   */
  public interface IdSource {
    /**
     * 判断支持情况
     *
     * @param context Context
     * @return 是否支持
     */
    boolean isAvailable(Context context);

    /**
     * 获取ID
     *
     * @param context Context
     * @return ID
     */
    String getOaid(Context context);

    /**
     * bind、check等前置准备环境
     *
     * @param context Context
     * @return 是否准备完成
     */
    boolean isReady(Context context);
  }

  public interface OaidConfig {
  }

  // 按厂商选择ID获取方式
  static {
    IdSource p;
    // Upper-casing makes the comparison independent of how the device reports its manufacturer's
    // case; the first matching branch wins.
    String manufacturer = Build.MANUFACTURER.toUpperCase();
    if (manufacturer.equals(StringDecryptor._se_v1("").intern())
        || manufacturer.equals(StringDecryptor._se_v1("").intern())) {
      p = new BaseServiceProvider();
    } else if (manufacturer.equals(StringDecryptor._se_v1("").intern())) {
      p = new LegacyServiceProvider();
    } else if (manufacturer.equals(StringDecryptor._se_v1("").intern())
        || manufacturer.equals(StringDecryptor._se_v1("").intern())
        || manufacturer.equals(StringDecryptor._se_v1("").intern())) {
      p = new ReflectionIdProvider();
    } else if (manufacturer.equals(StringDecryptor._se_v1("").intern())) {
      p = new ExtendedServiceProvider();
    } else if (manufacturer.equals(StringDecryptor._se_v1("").intern())
        || manufacturer.equals(StringDecryptor._se_v1("").intern())) {
      p = new ContentProviderIdProvider();
    } else if (manufacturer.equals(StringDecryptor._se_v1("").intern())) {
      p = new PackageSignatureProvider();
    } else if (manufacturer.equals(StringDecryptor._se_v1("").intern())
        || manufacturer.equals(StringDecryptor._se_v1("").intern())
        || manufacturer.equals(StringDecryptor._se_v1("").intern())) {
      p = new ThirdServiceProvider();
    } else if (manufacturer.equals(StringDecryptor._se_v1("").intern())) {
      p = new ProviderQueryIdProvider();
    } else if (manufacturer.equals(StringDecryptor._se_v1("").intern())) {
      p = new PriorityServiceProvider();
    } else {
      // Manufacturers matching no branch get no source.
      p = null;
    }
    provider = p;
  }

  /**
   * Binds by explicit package and service component with no action, using the default query mode
   * 1.
   */
  public static final class BaseServiceProvider extends ServiceIdProvider {
    public BaseServiceProvider() {
      super(StringDecryptor._se_v1("").intern(),
          StringDecryptor._se_v1("").intern(), null,
          StringDecryptor._se_v1("").intern());
    }
  }

  /**
   * No service class name, so isReady targets the package alone and relies on the action to
   * resolve the service.
   */
  public static final class ThirdServiceProvider extends ServiceIdProvider {
    public ThirdServiceProvider() {
      super(StringDecryptor._se_v1("").intern(), null, StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern());
    }
  }

  public static final class PriorityServiceProvider extends ServiceIdProvider {
    public PriorityServiceProvider() {
      super(StringDecryptor._se_v1("").intern(),
          StringDecryptor._se_v1("").intern(),
          null, StringDecryptor._se_v1("").intern());
    }

    @Override
    public final int getQueryMode() {
      return 2;
    }
  }

  public static final class ExtendedServiceProvider extends ServiceIdProvider {
    /**
     * Sets package, service component and action together; its getQueryMode also sends transaction
     * code 2.
     */
    public ExtendedServiceProvider() {
      super(StringDecryptor._se_v1("").intern(),
          StringDecryptor._se_v1("").intern(),
          StringDecryptor._se_v1("").intern(),
          StringDecryptor._se_v1("").intern());
    }

    @Override
    public final int getQueryMode() {
      return 2;
    }
  }

  /**
   * 使用内容提供者直接获取OAID
   */
  public static final class ContentProviderIdProvider extends ContentIdProvider {
    public ContentProviderIdProvider() {
      // The two strings become the authority, checked with resolveContentProvider, and the path
      // appended in the query URI.
      super(StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern());
    }
  }

  /**
   * 使用内容提供者直接获取OAID
   */
  public static final class ProviderQueryIdProvider extends ContentIdProvider {
    public ProviderQueryIdProvider() {
      // An empty path leaves the query URI ending right after the separator string.
      super(StringDecryptor._se_v1("").intern(), "");
    }

    @Override
    public final boolean isAvailable(Context context) {
      // 直接查询内容提供者不工作
      if (!super.isAvailable(context)) {
        Uri uri = Uri.parse(StringDecryptor._se_v1("").intern());
        Cursor cursor = null;
        try {
          cursor = context.getContentResolver().query(uri, null, null, new String[] { StringDecryptor._se_v1("").intern() }, null);
          if (cursor != null) {
            String defaultValue;
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(StringDecryptor._se_v1("").intern());
            if (columnIndex >= 0) {
              defaultValue = cursor.getString(columnIndex);
              if (TextUtils.isEmpty(defaultValue)) {
                return false;
              }
              // Stored in the static providerAvailable, which is shared by every
              // ContentIdProvider.
              providerAvailable = StringDecryptor._se_v1("").intern().equals(defaultValue);
            } else {
              providerAvailable = false;
            }
          } else {
            return false;
          }
        } catch (Throwable t) {
          providerAvailable = false;
          return false;
        }
      } else {
        providerAvailable = true;
      }
      // Lets super.isAvailable return the stored providerAvailable directly on later calls.
      checked = true;
      return providerAvailable;
    }

    @Override
    public final String getOaid(Context context) {
      // Sets the projection that ContentIdProvider.getOaid passes to the content resolver query.
      projection = new String[] { StringDecryptor._se_v1("").intern() };
      return super.getOaid(context);
    }
  }

  /**
   * 使用反射调用Sdk类直接获取ID
   */
  public static final class ReflectionIdProvider implements IdSource {
    /**
     * Set by isAvailable. If getOaid runs before a successful isAvailable, the resulting
     * NullPointerException is caught and null is returned.
     */
    private Class providerClass = null;

    @SuppressLint("PrivateApi")
    @Override
    public final boolean isAvailable(Context context) {
      try {
        // Availability means only that the class can be loaded by name; no instance is created
        // here.
        providerClass = Class.forName(StringDecryptor._se_v1("").intern());
        return true;
      } catch (Throwable t) {
      }
      return false;
    }

    @Override
    public final boolean isReady(Context context) {
      return true;
    }

    /**
     * Static, so one value is shared by every instance; a non-empty value stops further reflective
     * calls.
     */
    private static String oaid;

    @Override
    public final String getOaid(Context context) {
      if (TextUtils.isEmpty(oaid)) {
        try {
          // Requires a public no-argument constructor; the named method is looked up with a single
          // Context parameter, and its result is turned into a String with String.valueOf.
          Object idSdk = providerClass.newInstance();
          Method getOaid = providerClass.getMethod(StringDecryptor._se_v1("").intern(), Context.class);
          Object r = getOaid.invoke(idSdk, context);
          oaid = r != null ? String.valueOf(r) : null;
        } catch (Throwable t) {
          oaid = null;
        }
      }
      return oaid;
    }
  }

  /**
   * service跳转方式获取
   */
  public static class ServiceIdProvider implements IdSource {
    /**
     * One latch with count 1 shared by every ServiceIdProvider; onServiceConnected counts it down,
     * and bind waits up to one second on it.
     */
    private static final CountDownLatch SYNC_COOL = new CountDownLatch(1);
    /**
     * Static like supported and checked, so these cached results are shared across all
     * ServiceIdProvider subclasses and instances.
     */
    private static String oaid;
    private static boolean supported;
    private static boolean checked;
    private String packageName;
    private String serviceName;
    private ServiceConnector mConnection;
    private String action;
    private String key;

    /**
     * packageN and serviceN form the target component, actionI is the optional intent action, and
     * sdkInterface is the Binder interface descriptor written as the transaction's interface
     * token.
     */
    public ServiceIdProvider(final String packageN, final String serviceN, String actionI,
        String sdkInterface) {
      packageName = packageN;
      serviceName = serviceN;
      action = actionI;
      key = sdkInterface;
    }

    /**
     * Extra string sent in the transaction; null here, so queryId writes nothing for it.
     */
    public String getAction() {
      return null;
    }

    @Override
    public boolean isAvailable(Context context) {
      if (checked) {
        return supported;
      }
      if (context == null || TextUtils.isEmpty(packageName)) {
        supported = false;
      } else {
        try {
          PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) { // Android 9
            // 此分支结果不缓存
            return info != null && info.getLongVersionCode() >= 1;
          }
          supported = info != null && info.versionCode > 0;
        } catch (Throwable e) {
          supported = false;
          return false;
        }
      }
      checked = true;
      return supported;
    }

    @Override
    public boolean isReady(Context context) {
      if (context == null || TextUtils.isEmpty(packageName)) {
        return false;
      }
      if (null == mConnection) {
        mConnection = new ServiceConnector(key, SYNC_COOL);
      }
      Intent intent = new Intent();
      if (TextUtils.isEmpty(serviceName)) {
        intent.setPackage(packageName);
      } else {
        ComponentName componentName = new ComponentName(packageName, serviceName);
        intent.setComponent(componentName);
      }
      if (!TextUtils.isEmpty(action)) {
        intent.setAction(action);
      }
      // bind must run off the main thread: connection callbacks arrive on the main thread, so
      // waiting there would use the full second without receiving a binder.
      return mConnection.bind(context, intent);
    }

    /**
     * Sent as the Binder transaction code in queryId.
     */
    public int getQueryMode() {
      return 1;
    }

    /**
     * Package name sent first in the transaction; null here, so it is omitted.
     */
    public String getPackageId(Context context) {
      return null;
    }

    @Override
    public String getOaid(Context context) {
      // Queries only when nothing is cached and isReady has created a connection; the proxy is
      // null if the service did not connect within bind's one-second wait.
      if (TextUtils.isEmpty(oaid) && null != mConnection) {
        IdInterfaceProxy idInterface = mConnection.proxy;
        if (null != idInterface) {
          try {
            oaid = idInterface.queryId(getPackageId(context), getSignature(context),
                getAction(), getQueryMode());
            // The service is unbound once a non-empty ID is held, since the static cache makes
            // further queries unneeded.
            if (!TextUtils.isEmpty(oaid)) {
              if (mConnection != null) {
                context.unbindService(mConnection);
              }
            }
          } catch (Throwable ignored) {
          }
        }
      }
      return oaid;
    }

    /**
     * Signature digest sent in the transaction; null here, so it is omitted.
     */
    public String getSignature(Context context) {
      return null;
    }
  }

  /**
   * package签名查询方式获取
   */
  public static final class PackageSignatureProvider extends ServiceIdProvider {
    private String cacheSignature;
    private String packageName2;

    public PackageSignatureProvider() {
      super(StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern(),
          StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern());
    }

    @Override
    public final String getAction() {
      return StringDecryptor._se_v1("").intern();
    }

    @Override
    public final String getPackageId(Context context) {
      // Cached after the first call; the same value is reused by getSignature.
      if (TextUtils.isEmpty(packageName2)) {
        packageName2 = context.getPackageName();
      }
      return packageName2;
    }

    /**
     * 计算本应用签名的摘要
     */
    @SuppressLint("PackageManagerGetSignatures")
    @Override
    public final String getSignature(Context context) {
      // Computed once and cached; if any step fails, the field stays empty and the next call tries
      // again.
      if (TextUtils.isEmpty(cacheSignature)) {
        try {
          packageName2 = getPackageId(context);
          PackageInfo info = context.getPackageManager().getPackageInfo(packageName2,
              PackageManager.GET_SIGNATURES);
          if (info != null) {
            Signature[] signatures = info.signatures;
            if (signatures != null && signatures.length > 0) {
              Signature signature = signatures[0];
              byte[] sign = MessageDigest.getInstance(StringDecryptor._se_v1("").intern())
                  .digest(signature.toByteArray());
              StringBuilder sb = new StringBuilder();
              for (byte b : sign) {
                // OR-ing with 0x100 forces three hex digits, so substring(1, 3) keeps two,
                // including a leading zero. For example, byte 0x0A gives "10a", then "0a"; byte -1
                // masks to 0xFF, giving "1ff", then "ff".
                sb.append(Integer.toHexString((b & 0x000000FF) | 0x00000100).substring(1, 3));
              }
              cacheSignature = sb.toString();
            }
          }
        } catch (Throwable ignored) {
        }
      }
      return cacheSignature;
    }
  }

  /**
   * 基于内容提供者接口的接入方案
   */
  public static class ContentIdProvider implements IdSource {
    /**
     * Public so subclasses such as ProviderQueryIdProvider can mark the check as done.
     */
    public boolean checked = false;
    private String authority;
    private String path;
    public String[] projection;
    private static String oaid;
    /**
     * Static, so the availability result is shared by all ContentIdProvider instances.
     */
    public static boolean providerAvailable;

    public ContentIdProvider(String packageName, String classPrefix) {
      authority = packageName;
      path = classPrefix;
    }

    @Override
    public boolean isAvailable(Context context) {
      if (checked) {
        return providerAvailable;
      }
      if (context == null) {
        return false;
      }
      try {
        PackageManager pkgManager = context.getPackageManager();
        providerAvailable = pkgManager != null && pkgManager.resolveContentProvider(authority, 0) != null;
      } catch (Throwable e) {
        providerAvailable = false;
      }
      checked = true;
      return providerAvailable;
    }

    @Override
    public final boolean isReady(Context context) {
      return true;
    }

    @Override
    public String getOaid(Context context) {
      if (TextUtils.isEmpty(oaid)) {
        // The URI is built from a prefix string, the authority, a separator string and the path.
        // Only a non-empty result stops later queries, since oaid is static and shared.
        Uri uri = Uri.parse(StringDecryptor._se_v1("").intern() + authority + StringDecryptor._se_v1("").intern() + path);
        Cursor cursor = null;
        try {
          cursor = context.getContentResolver().query(uri, null, null, projection, null);
          if (cursor != null) {
            // An empty cursor or a missing column makes getString throw, and the catch then sets
            // oaid to null.
            cursor.moveToFirst();
            oaid = cursor.getString(cursor.getColumnIndex(StringDecryptor._se_v1("").intern()));
          }
        } catch (Throwable t) {
          oaid = null;
        } finally {
          // Closes the cursor on every path, including failed reads.
          if (cursor != null) {
            cursor.close();
          }
        }
      }
      return oaid;
    }
  }

  /**
   * 服务连接管理对象
   */
  public static final class ServiceConnector implements ServiceConnection {
    private CountDownLatch syncCool = null;
    private String key;
    /**
     * Binder received in onServiceConnected; bind wraps it after the wait.
     */
    private IBinder service = null;

    /**
     * Read by ServiceIdProvider.getOaid; null until bind wraps a connected binder, and cleared on
     * disconnect.
     */
    public IdInterfaceProxy proxy = null;

    public ServiceConnector(String keyI, final CountDownLatch sync) {
      key = keyI;
      syncCool = sync;
    }

    /**
     * Returns true without rebinding once a proxy exists. Otherwise it calls bindService, waits up
     * to one second for the latch, and wraps whatever binder arrived. The result reflects
     * bindService, so it can be true while proxy is still null after a timeout.
     */
    public final boolean bind(Context context, Intent intent) {
      if (context == null) {
        return false;
      }
      if (proxy != null) {
        return true;
      }
      try {
        boolean bindOk = context.bindService(intent, this, Context.BIND_AUTO_CREATE);
        syncCool.await(1, TimeUnit.SECONDS);
        proxy = IdInterfaceProxy.asInterface(service, key);
        return bindOk;
      } catch (Throwable throwable) {
        return false;
      }
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
      try {
        this.service = service;
        syncCool.countDown();
      } catch (Throwable ignored) {
      }
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
      // Clearing the proxy makes the next bind call bind again instead of returning early.
      proxy = null;
      service = null;
    }
  }

  /**
   * 接口调用
   */

  public static final class IdInterfaceProxy implements IInterface {
    private IBinder remote;
    private String key;

    private IdInterfaceProxy(IBinder remote, String key) {
      this.remote = remote;
      this.key = key;
    }

    /**
     * A null binder gives null. A local object registered under the key is returned if it is an
     * IdInterfaceProxy; otherwise the remote binder is wrapped.
     */
    public static IdInterfaceProxy asInterface(IBinder binder, String key) {
      if (binder == null) {
        return null;
      }
      IInterface iInterface = binder.queryLocalInterface(key);
      if (iInterface instanceof IdInterfaceProxy) {
        return (IdInterfaceProxy) iInterface;
      }
      return new IdInterfaceProxy(binder, key);
    }

    @Override
    public final IBinder asBinder() {
      return remote;
    }

    /**
     * @param signature 调用方的包名签名信息
     */
    public final String queryId(String packageName, String signature, String action, int mode) {
      // Writes the interface token, then only the non-empty arguments in the order package,
      // signature, action. It sends mode as the transaction code and checks the reply's exception
      // header before reading the string. Any failure yields the empty string.
      Parcel _data = Parcel.obtain(), _reply = Parcel.obtain();
      String result = "";
      try {
        _data.writeInterfaceToken(key);
        if (!TextUtils.isEmpty(packageName)) {
          _data.writeString(packageName);
        }
        if (!TextUtils.isEmpty(signature)) {
          _data.writeString(signature);
        }
        if (!TextUtils.isEmpty(action)) {
          _data.writeString(action);
        }
        // Flags 0 makes this a blocking two-way call that waits for the reply.
        remote.transact(mode, _data, _reply, 0);
        _reply.readException();
        result = _reply.readString();
      } catch (Throwable ignored) {
        try {
          _data.recycle();
          _reply.recycle();
        } catch (Exception e) {
        }
      }
      return result;
    }
  }

  public static final class LegacyServiceProvider extends ServiceIdProvider {
    /**
     * Same shape as BaseServiceProvider: package and service component, no action, query mode 1.
     */
    public LegacyServiceProvider() {
      super(StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern(), null, StringDecryptor._se_v1("").intern());
    }
  }
}
