/*
 * Handles taps on push notifications. matches() accepts an intent by a fixed action and payload.
 * parseMessageFromIntent() builds a MessageV3 from a string extra, or else from a parcelable or
 * serializable extra. dispatchMessage() opens the screen the message points to, calls
 * onNotificationClicked, reports the click through onBeforeHandle and then calls notifyAdMessage.
 * buildClickIntent picks the intent by click type: 0 opens the package's launcher activity, 1 a
 * named activity, 2 a web URL, and any other type nothing.
 */
package com.meizu.cloud.pushsdk.handler.dispatch;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecryptor;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.MessageParser;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.handler.PushHandler;
import com.meizu.cloud.pushsdk.handler.base.BaseMessageHandler;
import com.meizu.cloud.pushsdk.handler.extra.EventParams;
import com.meizu.cloud.pushsdk.notification.MPushMessage;
import com.meizu.cloud.pushsdk.notification.NotificationCallback;
import com.meizu.cloud.pushsdk.util.MessageReporter;
import com.meizu.cloud.pushsdk.util.PackageUsageUtil;

import java.util.Iterator;
import java.util.Map;

public class ClickHandler extends BaseMessageHandler
{
  private Context context;

  public ClickHandler(Context paramContext, PushHandler paramPushHandler)
  {
    super(paramContext, paramPushHandler);
    this.context = paramContext;
  }

  /**
   * The target package is the URI package name if set, otherwise the upload-data package name. For
   * example, an empty URI package with an upload package of "a.b" gives the launch intent of "a.b"
   * for click type 0.
   */
  private Intent buildClickIntent(Context paramContext, MessageV3 paramMessageV3)
  {
    String packageName = paramMessageV3.getUriPackageName();
    if (TextUtils.isEmpty(packageName))
      packageName = paramMessageV3.getUploadDataPackageName();
    String packageMessage = StringDecryptor._se_v1("").intern() + packageName;
    String tag = StringDecryptor._se_v1("").intern();
    DebugLogger.i(tag, packageMessage);
    int clickType = paramMessageV3.getClickType();
    String separator = StringDecryptor._se_v1("").intern();
    PackageManager localPackageManager;
    String logMessage;
    String uriPackageName;
    Object localObject;
    // getLaunchIntentForPackage can return null, for example when the package has no launcher
    // activity. In that case the params are skipped, the method returns null and
    // startClickActivity starts nothing.
    if (clickType == 0)
    {
      localPackageManager = paramContext.getPackageManager();
      localObject = localPackageManager.getLaunchIntentForPackage(packageName);
      if ((localObject != null) && (paramMessageV3.getParamsMap() != null))
      {
        Iterator localIterator2 = paramMessageV3.getParamsMap().entrySet().iterator();
        while (localIterator2.hasNext())
        {
          Map.Entry localEntry2 = (Map.Entry)localIterator2.next();
          StringBuilder localStringBuilder2 = new StringBuilder();
          localStringBuilder2.append(StringDecryptor._se_v1("").intern()).append((String)localEntry2.getKey()).append(separator).append((String)localEntry2.getValue());
          DebugLogger.i(tag, localStringBuilder2.toString());
          // Every entry is logged, but only entries whose key and value are both non-empty become
          // string extras.
          if ((!TextUtils.isEmpty((CharSequence)localEntry2.getKey())) && (!TextUtils.isEmpty((CharSequence)localEntry2.getValue())))
            ((Intent)localObject).putExtra((String)localEntry2.getKey(), (String)localEntry2.getValue());
        }
      }
    }
    else if (1 == paramMessageV3.getClickType())
    {
      // Click type 1 builds an explicit intent. The component is the resolved package plus
      // getActivity(), and params are copied under the same non-empty rule.
      localObject = new Intent();
      if (paramMessageV3.getParamsMap() != null)
      {
        Iterator localIterator1 = paramMessageV3.getParamsMap().entrySet().iterator();
        while (localIterator1.hasNext())
        {
          Map.Entry localEntry1 = (Map.Entry)localIterator1.next();
          StringBuilder localStringBuilder1 = new StringBuilder();
          localStringBuilder1.append(StringDecryptor._se_v1("").intern()).append((String)localEntry1.getKey()).append(separator).append((String)localEntry1.getValue());
          DebugLogger.i(tag, localStringBuilder1.toString());
          if ((!TextUtils.isEmpty((CharSequence)localEntry1.getKey())) && (!TextUtils.isEmpty((CharSequence)localEntry1.getValue())))
            ((Intent)localObject).putExtra((String)localEntry1.getKey(), (String)localEntry1.getValue());
        }
      }
      ((Intent)localObject).setClassName(packageName, paramMessageV3.getActivity());
      DebugLogger.i(tag, ((Intent)localObject).toUri(Intent.URI_INTENT_SCHEME));
    }
    else if (2 == paramMessageV3.getClickType())
    {
      // Click type 2 opens the web URL with a fixed action. When a URI package is set, the intent
      // is restricted to that package; otherwise the system chooses the handler.
      Uri localUri = Uri.parse(paramMessageV3.getWebUrl());
      localObject = new Intent(StringDecryptor._se_v1("").intern(), localUri);
      uriPackageName = paramMessageV3.getUriPackageName();
      if (!TextUtils.isEmpty(uriPackageName))
      {
        ((Intent)localObject).setPackage(uriPackageName);
        logMessage = StringDecryptor._se_v1("").intern() + uriPackageName;
        DebugLogger.i(tag, logMessage);
      }
    }
    else
    {
      // Click type 3 only logs. Type 3 and every unknown type return null, so no activity starts.
      if (3 == paramMessageV3.getClickType())
      {
        logMessage = StringDecryptor._se_v1("").intern();
        DebugLogger.i(tag, logMessage);
      }
      localObject = null;
    }
    // The EventParams JSON carrying the task id is attached only to an intent that was actually
    // built.
    if (localObject != null)
    {
      ((Intent)localObject).putExtra(StringDecryptor._se_v1("").intern(), EventParams.builder().withAppId(paramMessageV3.getTaskId()).build().toJsonString());
    }
    return (Intent)localObject;
  }

  private MessageV3 parseMessageFromString(String paramString)
  {
    return MessageParser.parse(paramString);
  }

  private void startClickActivity(MessageV3 paramMessageV3)
  {
    // Writes a timestamp of 0 for the message's package before the intent is built. This happens
    // even when no intent results.
    PackageUsageUtil.setTimestamp(getContext(), paramMessageV3.getPackageName(), 0L);
    Intent localIntent = buildClickIntent(getContext(), paramMessageV3);
    if (localIntent != null)
    {
      // NEW_TASK is required for startActivity from a non-Activity context, such as a service or
      // receiver.
      localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      try
      {
        // A launch failure, such as no matching activity, is logged and swallowed. dispatchMessage
        // still goes on to the callback and the click report.
        getContext().startActivity(localIntent);
      }
      catch (Exception localException)
      {
        DebugLogger.e(StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern() + localException.getMessage());
      }
    }
  }

  /**
   * Reads the parcelable under messageKey and returns it when non-null. If it is null or reading
   * it throws an Exception, the code falls through. It then reads an MPushMessage serializable
   * under the same key and converts it with MessageV3.parse, using the intent's target package,
   * app id and task id.
   */
  private MessageV3 parseMessageFromExtras(Intent paramIntent)
  {
    String fallbackMessage = StringDecryptor._se_v1("").intern();
    String tag = StringDecryptor._se_v1("").intern();
    String messageKey = StringDecryptor._se_v1("").intern();
    MessageV3 localMessageV3;
    try
    {
      try
      {
        localMessageV3 = (MessageV3)paramIntent.getParcelableExtra(messageKey);
        if (localMessageV3 != null)
          return localMessageV3;
      }
      catch (Exception localException)
      {
        DebugLogger.e(tag, StringDecryptor._se_v1("").intern());
      }
    }
    catch (Throwable localThrowable)
    {
      // errors still run the serialized fallback before being rethrown
      DebugLogger.e(tag, fallbackMessage);
      MPushMessage localMPushMessage1 = (MPushMessage)paramIntent.getSerializableExtra(messageKey);
      MessageV3.parse(getTargetPackage(paramIntent), getAppId(paramIntent), localMPushMessage1.getTaskId(), localMPushMessage1);
      throw localThrowable;
    }
    // Reached when the parcelable is missing or failed to read.
    DebugLogger.e(tag, fallbackMessage);
    MPushMessage localMPushMessage2 = (MPushMessage)paramIntent.getSerializableExtra(messageKey);
    return MessageV3.parse(getTargetPackage(paramIntent), getAppId(paramIntent), localMPushMessage2.getTaskId(), localMPushMessage2);
  }

  @Override
  public int getHandlerType()
  {
    return 64;
  }

  public void dispatchMessage(MessageV3 paramMessageV3, NotificationCallback paramNotificationCallback)
  {
    if (paramMessageV3 == null)
      return;
    // The activity is started before the callback and report, so a launch failure does not stop
    // them.
    startClickActivity(paramMessageV3);
    // Same gate as the other handlers: the callback fires only when title and content are
    // non-empty and a callback exists.
    if ((!TextUtils.isEmpty(paramMessageV3.getTitle())) && (!TextUtils.isEmpty(paramMessageV3.getContent())) && (getCallback() != null))
      getCallback().onNotificationClicked(getContext(), MzPushMessage.fromMessageV3(paramMessageV3));
    onBeforeHandle(paramMessageV3);
    notifyAdMessage(this.context, paramMessageV3);
  }

  @Override
  public void handleNotification(Object paramObject, NotificationCallback paramNotificationCallback)
  {
    dispatchMessage((MessageV3)paramObject, paramNotificationCallback);
  }

  @Override
  public boolean matches(Intent paramIntent)
  {
    DebugLogger.i(StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern());
    boolean matched = false;
    String action = paramIntent.getAction();
    String expectedAction = StringDecryptor._se_v1("").intern();
    if (expectedAction.equals(action))
    {
      String payload = getPayload(paramIntent);
      String expectedPayload = StringDecryptor._se_v1("").intern();
      matched = expectedPayload.equals(payload);
    }
    return matched;
  }

  @Override
  public boolean checkMessage(Object paramObject, String paramString)
  {
    // Delegates through verifyMessage to the base checkMessage, so the base rules apply unchanged.
    return verifyMessage((MessageV3)paramObject, paramString);
  }

  @Override
  public void onBeforeHandle(Object paramObject)
  {
    reportClick((MessageV3)paramObject);
  }

  public boolean verifyMessage(MessageV3 paramMessageV3, String paramString)
  {
    return super.checkMessage(paramMessageV3, paramString);
  }

  @Override
  public Object parseMessage(Intent paramIntent)
  {
    return parseMessageFromIntent(paramIntent);
  }

  public void reportClick(MessageV3 paramMessageV3)
  {
    // When the message has no device id, getAppId(null) is sent in its place.
    MessageReporter.reportClick(getContext(), paramMessageV3.getUploadDataPackageName(), TextUtils.isEmpty(paramMessageV3.getDeviceId()) ? getAppId(null) : paramMessageV3.getDeviceId(), paramMessageV3.getTaskId(), paramMessageV3.getSeqId(), paramMessageV3.getPushTimestamp());
  }

  public MessageV3 parseMessageFromIntent(Intent paramIntent)
  {
    DebugLogger.e(StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern());
    String str3 = StringDecryptor._se_v1("").intern();
    // A non-empty string extra takes precedence and is parsed by MessageParser. Otherwise the
    // parcelable or serializable extras are tried.
    String str4 = paramIntent.getStringExtra(str3);
    if (!TextUtils.isEmpty(str4))
      return parseMessageFromString(str4);
    return parseMessageFromExtras(paramIntent);
  }
}
