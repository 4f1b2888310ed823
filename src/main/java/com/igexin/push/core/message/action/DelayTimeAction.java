/*
 * Handles a push action that postpones work by a number of seconds. parseAction builds a
 * DelayTimeBean from a JSON action. executeAction marks the ConfigStore enabled and turns
 * delaySeconds into an absolute end time in the shared static PushConfig.delayEndTime. It submits
 * a SessionSyncTask to the TaskScheduler only when that stored time actually changes.
 * prepareExecuteAction always reports success, so no preparation step gates execution.
 */
package com.igexin.push.core.message.action;

import apkmanager.stringen.v1.StringDecryptor;

import com.igexin.net.codec.TaskScheduler;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.cache.ConfigStore;
import com.igexin.push.core.cache.SessionSyncTask;
import com.igexin.push.core.model.DelayTimeBean;
import com.igexin.push.extension.mod.BaseActionBean;
import com.igexin.push.extension.mod.PushMessageInterface;
import com.igexin.push.extension.mod.PushTaskBean;

import org.json.JSONException;
import org.json.JSONObject;

public final class DelayTimeAction implements PushMessageInterface {
   public static final String tag = "";

   @Override
   public final boolean executeAction(PushTaskBean taskBean, BaseActionBean action) {
      DelayTimeBean delayTimeBean = (DelayTimeBean)action;
      // The end time is in wall-clock milliseconds: delaySeconds 30 at a current time of 1000000
      // gives 1000000 + 30 * 1000 = 1030000. A zero delay makes the end time the current time.
      long basedMS = System.currentTimeMillis() + delayTimeBean.delaySeconds * 1000L;
      ConfigStore configStore = ConfigStore.getInstance();
      configStore.setEnabled(true);
      ConfigStore currentStore = ConfigStore.getInstance();
      // Reschedule only when the end time changes
      if(PushConfig.delayEndTime != basedMS) {
         PushConfig.delayEndTime = basedMS;
         // The task gets the store fetched just above; an action that repeats the same end time
         // causes no second submission.
         TaskScheduler.getInstance().submit(new SessionSyncTask(currentStore), false, true);
      }

      return true;
   }

   @Override
   public final BaseActionBean parseAction(JSONObject jsonObject) {
      String actionKey = StringDecryptor._se_v1("").intern();
      String doActionKey = StringDecryptor._se_v1("").intern();
      String delayKey = StringDecryptor._se_v1("").intern();

      try {
         // All three keys must be present, or null is returned and the action is dropped. A
         // missing type key or any getString failure raises JSONException, which is swallowed and
         // also yields null.
         if(jsonObject.has(doActionKey) && jsonObject.has(actionKey) && jsonObject.has(delayKey)) {
            DelayTimeBean delayTimeBean = new DelayTimeBean();
            delayTimeBean.setType(jsonObject.getString(StringDecryptor._se_v1("").intern()));
            delayTimeBean.setActionId(jsonObject.getString(actionKey));
            delayTimeBean.setDoActionId(jsonObject.getString(doActionKey));
            if(jsonObject.has(delayKey)) {
               // The delay is read as a string and parsed with Long.valueOf, so a non-numeric
               // value throws NumberFormatException, which is not a JSONException and leaves
               // parseAction.
               Long delaySeconds = Long.valueOf(jsonObject.getString(delayKey));
               delayTimeBean.delaySeconds = delaySeconds;
            }

            return delayTimeBean;
         }
      } catch (JSONException e) {
          ;
      }

      return null;
   }

   @Override
   public final PushMessageInterface.ActionPrepareState prepareExecuteAction(PushTaskBean taskBean, BaseActionBean action) {
      return PushMessageInterface.ActionPrepareState.success;
   }
}
