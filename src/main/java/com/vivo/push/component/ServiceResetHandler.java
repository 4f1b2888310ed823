/*
 * Handles a reset command by logging this app's package name and then calling reset on the
 * ServiceHelper instance for this context. The message contents are not read.
 */
package com.vivo.push.component;

import apkmanager.stringen.v1.H9e64959a;

import com.vivo.push.Message2;
import com.vivo.push.util.LogUtil;
import com.vivo.push.util.ServiceHelper;

final class ServiceResetHandler extends BaseCommand {
   public ServiceResetHandler(Message2 message) {
      super(message);
   }

   @Override
   public final void handle(Message2 message) {
      StringBuilder logText = new StringBuilder(H9e64959a._se_v1("").intern());
      logText.append(this.context.getPackageName());
      LogUtil.d(H9e64959a._se_v1("").intern(), logText.toString());
      ServiceHelper.getInstance(this.context).reset();
   }
}
