/*
 * Handles advertisement push messages that arrive as intents. matches() accepts an intent only
 * when its action and its payload both equal fixed values, and parseMessage() reads a MessageV3
 * parcelable extra. handleNotification() passes the parsed message to dispatchMessage(). Dispatch
 * records the ad package's usage time and reports an ad install, then gives the message to the app
 * callback. It then reports arrival through onBeforeHandle and finally calls notifyAdMessage.
 */
package com.meizu.cloud.pushsdk.handler.dispatch;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecryptor;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.handler.PushHandler;
import com.meizu.cloud.pushsdk.handler.base.BaseMessageHandler;
import com.meizu.cloud.pushsdk.notification.NotificationCallback;
import com.meizu.cloud.pushsdk.util.MessageReporter;
import com.meizu.cloud.pushsdk.util.PackageUsageUtil;

public class AdvertisementHandler extends BaseMessageHandler
{
  /**
   * Same Context that is handed to the base class, kept here for the usage-timestamp and reporting
   * calls.
   */
  private Context context;

  public AdvertisementHandler(Context paramContext, PushHandler paramPushHandler)
  {
    super(paramContext, paramPushHandler);
    this.context = paramContext;
  }

  /**
   * Runs only when the message has an advertisement option with a non-empty ad package. The
   * timestamp is keyed by getAdPackage, while the install report sends getAdInstallPackage, so the
   * two packages can differ.
   */
  private void recordAdvertisement(MessageV3 paramMessageV3)
  {
    if ((paramMessageV3.getAdvertisementOption() != null) && (!TextUtils.isEmpty(paramMessageV3.getAdvertisementOption().getAdPackage())))
    {
      PackageUsageUtil.setTimestamp(this.context, paramMessageV3.getAdvertisementOption().getAdPackage(), System.currentTimeMillis());
      MessageReporter.reportAdInstall(this.context, paramMessageV3.getAdvertisementOption().getAdInstallPackage(), paramMessageV3.getDeviceId(), paramMessageV3.getTaskId(), paramMessageV3.getSeqId(), paramMessageV3.getPushTimestamp());
    }
  }

  @Override
  public int getHandlerType()
  {
    return 1048576;
  }

  public void dispatchMessage(MessageV3 paramMessageV3, NotificationCallback paramNotificationCallback)
  {
    // A null message is dropped before any recording, reporting or callback.
    if (paramMessageV3 == null)
      return;
    recordAdvertisement(paramMessageV3);
    // The callback fires only when title and content are both non-empty and a callback exists. A
    // message without text is still recorded, reported and notified.
    if ((!TextUtils.isEmpty(paramMessageV3.getTitle())) && (!TextUtils.isEmpty(paramMessageV3.getContent())) && (getCallback() != null))
      getCallback().onAdvertisementMessage(getContext(), MzPushMessage.fromMessageV3(paramMessageV3));
    onBeforeHandle(paramMessageV3);
    notifyAdMessage(this.context, paramMessageV3);
  }

  @Override
  public void handleNotification(Object paramObject, NotificationCallback paramNotificationCallback)
  {
    // The object must be a MessageV3, or the cast throws ClassCastException.
    dispatchMessage((MessageV3)paramObject, paramNotificationCallback);
  }

  @Override
  public boolean matches(Intent paramIntent)
  {
    DebugLogger.i(StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern());
    boolean matched = false;
    String action = paramIntent.getAction();
    String expectedAction = StringDecryptor._se_v1("").intern();
    // Calling equals on the expected constant keeps this false, with no exception, when the intent
    // has no action. The payload is read only after the action matches.
    if (expectedAction.equals(action))
    {
      String payload = getPayload(paramIntent);
      String expectedPayload = StringDecryptor._se_v1("").intern();
      matched = expectedPayload.equals(payload);
    }
    return matched;
  }

  @Override
  public void onBeforeHandle(Object paramObject)
  {
    reportArrival((MessageV3)paramObject);
  }

  @Override
  public Object parseMessage(Intent paramIntent)
  {
    return parseMessageFromIntent(paramIntent);
  }

  public void reportArrival(MessageV3 paramMessageV3)
  {
    MessageReporter.reportArrival(getContext(), paramMessageV3.getUploadDataPackageName(), paramMessageV3.getDeviceId(), paramMessageV3.getTaskId(), paramMessageV3.getSeqId(), paramMessageV3.getPushTimestamp());
  }

  public MessageV3 parseMessageFromIntent(Intent paramIntent)
  {
    // Returns null when the extra is absent, and dispatchMessage then ignores the message.
    return (MessageV3)paramIntent.getParcelableExtra(StringDecryptor._se_v1("").intern());
  }
}
