/*
 * Handles a push action that removes extensions by numeric id. parseAction reads a JSON array of
 * ints, stored as a string under one key, into a RemoveExtBean. executeAction passes those ids to
 * GtcManager.removeExt together with a fixed type string. A non-empty follow-up id is then
 * dispatched through PushDispatcher with the task's task and message ids. prepareExecuteAction
 * always reports success.
 */
package com.igexin.push.core.message.action;

import apkmanager.stringen.v1.StringDecryptor;

import com.getui.gtc.api.GtcManager;
import com.igexin.push.core.handler.PushDispatcher;
import com.igexin.push.core.model.RemoveExtBean;
import com.igexin.push.extension.mod.BaseActionBean;
import com.igexin.push.extension.mod.PushMessageInterface;
import com.igexin.push.extension.mod.PushTaskBean;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

public final class RemoveExtAction implements PushMessageInterface {
   private static final String tag = "";

   @Override
   public final boolean executeAction(PushTaskBean taskBean, BaseActionBean action) {
      if(taskBean != null && action != null) {
         RemoveExtBean bean = (RemoveExtBean)action;
         // A null or empty id array skips the removal, but the follow-up dispatch below still
         // runs.
         if(bean.extIds != null && bean.extIds.length > 0) {
            Arrays.toString(bean.extIds);
            GtcManager gtcManager = GtcManager.getInstance();
            String extType = StringDecryptor._se_v1("").intern();
            int[] extIds = bean.extIds;
            gtcManager.removeExt(extType, extIds);
         }
      }

      // The literal comes first in the equals call, so a null doActionId counts as non-empty here
      // and is passed on to dispatchCommand.
      if(!"".equals(action.getDoActionId())) {
         PushDispatcher.getInstance();
         PushDispatcher.dispatchCommand(taskBean.getTaskId(), taskBean.getMessageId(), action.getDoActionId());
      }

      return true;
   }

   @Override
   public final BaseActionBean parseAction(JSONObject jsonObject) {
      String ext_id_key = StringDecryptor._se_v1("").intern();
      if(jsonObject.has(ext_id_key)) {
         try {
            // The field holds JSON text that is parsed a second time as an array: the string
            // "[3,7]" yields extIds {3, 7}.
            String json_str = jsonObject.getString(ext_id_key);
            JSONArray jsonArray = new JSONArray(json_str);
            // An empty array returns null, as do a missing key and any parse error, such as a
            // non-integer element.
            if(jsonArray.length() > 0) {
               int[] extIds = new int[jsonArray.length()];

               for(int i = 0; i < jsonArray.length(); ++i) {
                  extIds[i] = jsonArray.getInt(i);
               }

               RemoveExtBean bean = new RemoveExtBean();
               bean.setType(StringDecryptor._se_v1("").intern());
               bean.extIds = extIds;
               // The action id and follow-up id are read only after the array is parsed; if either
               // is missing, getString throws and the whole parse returns null.
               bean.setActionId(jsonObject.getString(StringDecryptor._se_v1("").intern()));
               bean.setDoActionId(jsonObject.getString(StringDecryptor._se_v1("").intern()));
               return bean;
            }
         } catch (Exception e) {
             ;
         }
      }

      return null;
   }

   @Override
   public final PushMessageInterface.ActionPrepareState prepareExecuteAction(PushTaskBean taskBean, BaseActionBean action) {
      return PushMessageInterface.ActionPrepareState.success;
   }
}
