/*
 * Turns a server feedback message into notifications for the app. It reads the app, task, message
 * and action ids and a time from the JSON. When the app id equals PushConfig.appId, it delivers a
 * FeedbackCmdMessage directly through PushManager2. For every message of the matching type it also
 * sends a broadcast intent carrying the same fields. Messages with no type key or another type are
 * ignored, any read failure is swallowed, and handle returns true in all cases.
 */
package com.igexin.push.core.message.handler;

import android.content.Intent;
import android.os.Bundle;

import apkmanager.stringen.v1.StringDecryptor;

import com.igexin.log.LogHelper;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.PushManager2;
import com.igexin.sdk.message.FeedbackCmdMessage;

import org.json.JSONObject;

public final class FeedbackHandler extends MessageHandler {
   @Override
   public final boolean handle(Object extraData, JSONObject jsonObject) {
      String timeKey = StringDecryptor._se_v1("").intern();
      String actionIdKey = StringDecryptor._se_v1("").intern();
      String msgIdKey = StringDecryptor._se_v1("").intern();
      String taskIdKey = StringDecryptor._se_v1("").intern();
      String appIdKey = StringDecryptor._se_v1("").intern();
      String typeKey = StringDecryptor._se_v1("").intern();

      try {
          if (!jsonObject.has(typeKey)) {
              return true;
          }

          if(jsonObject.getString(typeKey).equals(StringDecryptor._se_v1("").intern())) {
            String appId = jsonObject.getString(appIdKey);
            String taskId = jsonObject.getString(taskIdKey);
            String msgId = jsonObject.getString(msgIdKey);
            String actionId = jsonObject.getString(actionIdKey);
            // A missing field here or among the ids above throws, and neither the direct delivery
            // nor the broadcast is made.
            long time = jsonObject.getLong(timeKey);

            LogHelper.log(StringDecryptor._se_v1("").intern() + appId + StringDecryptor._se_v1("").intern() + taskId + StringDecryptor._se_v1("").intern() + msgId);
            PushManager2 pushManager2 = PushManager2.getInstance();
            String ownAppId = PushConfig.appId;
            // Deliver the feedback straight to the app when it is addressed to this app
            if(ownAppId != null && ownAppId.equals(appId)) {
               Bundle bundle = new Bundle();
               // The direct bundle uses the type key for code 10010, while the FeedbackCmdMessage
               // itself carries 10006, the same code the broadcast uses.
               bundle.putInt(typeKey, 10010);
               bundle.putSerializable(StringDecryptor._se_v1("").intern(), new FeedbackCmdMessage(taskId, msgId, actionId, time, 10006));
               pushManager2.deliverMessage(bundle);
            }

            // The broadcast goes out whether or not the app id matched, so a matching app gets the
            // feedback both directly and by broadcast.
            Intent intent = PushManager2.newBroadcastIntent();
            Bundle bundle = new Bundle();
            bundle.putInt(typeKey, 10006);
            bundle.putString(appIdKey, appId);
            bundle.putString(taskIdKey, taskId);
            bundle.putString(msgIdKey, msgId);
            bundle.putString(actionIdKey, actionId);
            bundle.putLong(timeKey, time);
            intent.putExtras(bundle);
            // Each field is sent under the same key it was read from, with the type key set to
            // 10006.
            PushConfig.context.sendBroadcast(intent);
         }
      } catch (Exception e) {
          ;
      }

      return true;
   }
}
