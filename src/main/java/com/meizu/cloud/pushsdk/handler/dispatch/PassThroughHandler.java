/*
 * Delivers pass-through messages straight to the app callback through onPassThroughMessage.
 * matches() accepts an intent whose action and payload equal fixed values.
 * parseMessageFromIntent() prefers a string extra and falls back to a parcelable. Unlike the click
 * and ad handlers in this package, dispatch here does no reporting and does not call
 * notifyAdMessage.
 */
package com.meizu.cloud.pushsdk.handler.dispatch;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecryptor;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.MessageParser;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.handler.PushHandler;
import com.meizu.cloud.pushsdk.handler.base.BaseMessageHandler;
import com.meizu.cloud.pushsdk.notification.NotificationCallback;

public class PassThroughHandler extends BaseMessageHandler
{
  public PassThroughHandler(Context paramContext, PushHandler paramPushHandler)
  {
    super(paramContext, paramPushHandler);
  }

  @Override
  public int getHandlerType()
  {
    return 131072;
  }

  public void dispatchMessage(MessageV3 paramMessageV3, NotificationCallback paramNotificationCallback)
  {
    // Nothing happens if either the callback or the message is null. The message is converted with
    // MzPushMessage.fromMessageV3 before delivery.
    if ((getCallback() != null) && (paramMessageV3 != null))
      getCallback().onPassThroughMessage(getContext(), MzPushMessage.fromMessageV3(paramMessageV3));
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
    if (expectedAction.equals(action))
    {
      String payload = getPayload(paramIntent);
      String expectedPayload = StringDecryptor._se_v1("").intern();
      // The payload is compared only after the action matches, and a null action or payload simply
      // yields false.
      matched = expectedPayload.equals(payload);
    }
    return matched;
  }

  @Override
  public Object parseMessage(Intent paramIntent)
  {
    return parseMessageFromIntent(paramIntent);
  }

  public MessageV3 parseMessageFromIntent(Intent paramIntent)
  {
    // A non-empty string extra is parsed by MessageParser. Otherwise the parcelable under a
    // separate key is returned, which is null if absent.
    String str = paramIntent.getStringExtra(StringDecryptor._se_v1("").intern());
    if (!TextUtils.isEmpty(str))
      return MessageParser.parse(str);
    return (MessageV3)paramIntent.getParcelableExtra(StringDecryptor._se_v1("").intern());
  }
}
