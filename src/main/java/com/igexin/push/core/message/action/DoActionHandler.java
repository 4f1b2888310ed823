/*
 * Handles a push action whose only job is to chain to another action. parseAction reads the action
 * id and follow-up id from JSON into a DoActionBean with a fixed type. executeAction passes the
 * follow-up id, with the task's task and message ids, to PushDispatcher.dispatchCommand, and
 * returns true even when nothing is dispatched.
 */
package com.igexin.push.core.message.action;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecryptor;

import com.igexin.push.core.handler.PushDispatcher;
import com.igexin.push.core.model.DoActionBean;
import com.igexin.push.extension.mod.BaseActionBean;
import com.igexin.push.extension.mod.PushMessageInterface;
import com.igexin.push.extension.mod.PushTaskBean;

import org.json.JSONException;
import org.json.JSONObject;

public final class DoActionHandler implements PushMessageInterface {
   @Override
   public final boolean executeAction(PushTaskBean taskBean, BaseActionBean action) {
      // A null task or action, or an empty follow-up id, skips the dispatch without failing the
      // action.
      if(taskBean != null && action != null) {
         String doActionId = action.getDoActionId();
         if(!TextUtils.isEmpty(doActionId)) {
            PushDispatcher.getInstance();
            PushDispatcher.dispatchCommand(taskBean.getTaskId(), taskBean.getMessageId(), action.getDoActionId());
         }
      }

      return true;
   }

   @Override
   public final BaseActionBean parseAction(JSONObject jsonObject) {
      // No has checks are made first, so a missing key makes getString throw and the parse returns
      // null.
      try {
         DoActionBean action = new DoActionBean();
         action.setType(StringDecryptor._se_v1("").intern());
         action.setActionId(jsonObject.getString(StringDecryptor._se_v1("").intern()));
         action.setDoActionId(jsonObject.getString(StringDecryptor._se_v1("").intern()));
         return action;
      } catch (JSONException e) {
         return null;
      }
   }

   @Override
   public final PushMessageInterface.ActionPrepareState prepareExecuteAction(PushTaskBean taskBean, BaseActionBean action) {
      return PushMessageInterface.ActionPrepareState.success;
   }
}
