/*
 * Handles a push action that drops a cached task. executeAction builds the cache key from the
 * task's task id and message id with PushDispatcher.join, logs it, and removes that entry from the
 * shared static PushConfig.taskMap. parseAction needs only an action id and gives the bean a fixed
 * type with no follow-up id. prepareExecuteAction always reports success.
 */
package com.igexin.push.core.message.action;

import apkmanager.stringen.v1.StringDecryptor;

import com.igexin.log.LogHelper;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.handler.PushDispatcher;
import com.igexin.push.extension.mod.BaseActionBean;
import com.igexin.push.extension.mod.PushMessageInterface;
import com.igexin.push.extension.mod.PushTaskBean;

import org.json.JSONException;
import org.json.JSONObject;

public final class RemoveTaskCacheAction implements PushMessageInterface {
    @Override
    public final boolean executeAction(PushTaskBean taskBean, BaseActionBean action) {
      PushDispatcher.getInstance();
      String taskId = taskBean.getTaskId();
      String msgId = taskBean.getMessageId();
      // remove drops only an entry stored under this same joined key; an absent key leaves the map
      // unchanged.
      String key = PushDispatcher.join(taskId, msgId);
      String keyText = String.valueOf(key);
      String msg = StringDecryptor._se_v1("").intern().concat(keyText);
      LogHelper.log(msg);

      try {
         // A failure during removal is logged and swallowed, so the action still reports success.
         PushConfig.taskMap.remove(key);
      } catch (Exception e) {
         LogHelper.log(StringDecryptor._se_v1("").intern() + e.toString());
      }

      return true;
   }

   @Override
   public final BaseActionBean parseAction(JSONObject jsonObject) {
      try {
         BaseActionBean base = new BaseActionBean();
         base.setType(StringDecryptor._se_v1("").intern());
         String actionId = jsonObject.getString(StringDecryptor._se_v1("").intern());
         base.setActionId(actionId);
         return base;
      } catch (JSONException e) {
         return null;
      }
   }

   @Override
   public final PushMessageInterface.ActionPrepareState prepareExecuteAction(PushTaskBean taskBean, BaseActionBean action) {
      return PushMessageInterface.ActionPrepareState.success;
   }
}
