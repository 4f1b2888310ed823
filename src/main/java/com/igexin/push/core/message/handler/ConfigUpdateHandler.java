/*
 * Applies a server message that changes the app domain. A matching type stores the new domain in
 * ConfigStore and, when PushConfig.clientId is set, asks PushDispatcher to upload device info
 * again. handle always returns true and silently drops malformed messages.
 */
package com.igexin.push.core.message.handler;

import apkmanager.stringen.v1.StringDecryptor;

import com.igexin.push.core.PushConfig;
import com.igexin.push.core.cache.ConfigStore;
import com.igexin.push.core.handler.PushDispatcher;

import org.json.JSONObject;

public final class ConfigUpdateHandler extends MessageHandler {
   private static final String tag = "";

   @Override
   public final boolean handle(Object extraData, JSONObject jsonObject) {
      String typeKey = StringDecryptor._se_v1("").intern();

      try {
         if(jsonObject.has(typeKey)) {
            if(jsonObject.getString(typeKey).equals(StringDecryptor._se_v1("").intern())) {
               String appDomain = jsonObject.getString(StringDecryptor._se_v1("").intern());
               ConfigStore.getInstance().setAppDomain(appDomain);
               // With a null clientId only the stored domain changes and no upload is made.
               if(PushConfig.clientId != null) {
                  PushDispatcher.getInstance().uploadDeviceInfo();
               }
            }
         }
      } catch (Exception e) {
         ;
      }

      return true;
   }
}
