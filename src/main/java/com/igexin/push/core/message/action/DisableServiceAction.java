/*
 * Handles a push action that turns the service off. parseAction copies the type, action id and
 * follow-up action id from JSON into a plain BaseActionBean. executeAction clears the ConfigStore
 * enabled flag and then, if a follow-up id is set, passes it to PushDispatcher with the task's
 * task id and message id. prepareExecuteAction always reports success.
 */
package com.igexin.push.core.message.action;

import apkmanager.stringen.v1.StringDecryptor;

import com.igexin.push.core.cache.ConfigStore;
import com.igexin.push.core.handler.PushDispatcher;
import com.igexin.push.extension.mod.BaseActionBean;
import com.igexin.push.extension.mod.PushMessageInterface;
import com.igexin.push.extension.mod.PushTaskBean;

import org.json.JSONException;
import org.json.JSONObject;

public final class DisableServiceAction implements PushMessageInterface {
   public static final String tag = "";

   @Override
   public final boolean executeAction(PushTaskBean taskBean, BaseActionBean action) {
      ConfigStore.getInstance().setEnabled(false);
      // The service is disabled in every case; only a non-empty doActionId leads to a follow-up
      // dispatch.
      if(!action.getDoActionId().equals("")) {
         PushDispatcher.getInstance();
         PushDispatcher.dispatchCommand(taskBean.getTaskId(), taskBean.getMessageId(), action.getDoActionId());
      }

      return true;
   }

   @Override
   public final BaseActionBean parseAction(JSONObject jsonObject) {
      String actionKey = StringDecryptor._se_v1("").intern();
      String doActionKey = StringDecryptor._se_v1("").intern();

      try {
         // Both ids must be present, or null is returned; JSON read failures are swallowed and
         // also give null.
         if(jsonObject.has(doActionKey) && jsonObject.has(actionKey)) {
            BaseActionBean bean = new BaseActionBean();
            bean.setType(jsonObject.getString(StringDecryptor._se_v1("").intern()));
            bean.setActionId(jsonObject.getString(actionKey));
            bean.setDoActionId(jsonObject.getString(doActionKey));
            return bean;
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
