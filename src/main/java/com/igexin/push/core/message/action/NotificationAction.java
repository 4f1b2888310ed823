/*
 * Withdraws a notification tied to a task id and can also clear every notification the app has
 * posted. parseAction builds a NotificationActionBean from JSON. executeAction looks up the task's
 * stored message id, stops the matching task in PushConfig.taskMap, deletes its stored row,
 * cancels the notification id kept in PushConfig.notificationIds and removes a scheduled wakeup
 * task with the same key. If nothing was cancelled and cancelAll is set, it clears all of the
 * app's notifications and, for two vendor brand codes, calls a vendor client method by reflection.
 * Any follow-up action id is then handed to PushDispatcher.
 */
package com.igexin.push.core.message.action;

import android.app.NotificationManager;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecryptor;

import com.igexin.assist.sdk.AssistManager;
import com.igexin.log.LogHelper;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.PushCore;
import com.igexin.push.core.activity.PushTask;
import com.igexin.push.core.activity.WakeupManager;
import com.igexin.push.core.handler.PushDispatcher;
import com.igexin.push.core.model.NotificationActionBean;
import com.igexin.push.extension.mod.BaseActionBean;
import com.igexin.push.extension.mod.PushMessageInterface;
import com.igexin.push.extension.mod.PushTaskBean;
import com.meizu.cloud.pushsdk.PushManager;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.lang.reflect.Method;

import org.json.JSONObject;

public class NotificationAction implements PushMessageInterface {

  /**
   * Built once and prepended to most log lines of this class.
   */
  private static final String logPrefix = StringDecryptor._se_v1("")
      .intern() + NotificationAction.class.getName();

  /**
   * Logs the id, then deletes the stored row matching taskId; any Throwable from the delete is
   * caught and only logged, so callers never see an exception.
   */
  private static void recordStatus(String taskId) {
    try {
      LogHelper.logMessage(logPrefix + StringDecryptor._se_v1("")
          .intern() + taskId);
      PushCore.Holder.getInstance().dbHelper
          .delete(StringDecryptor._se_v1("")
                  .intern(), new String[]{
                  StringDecryptor._se_v1("")
                      .intern()
              },
              new String[]{taskId});
    } catch (Throwable e) {
      LogHelper.logMessage(
          logPrefix + StringDecryptor._se_v1("")
              .intern() + e.toString());
    }
  }

  @Override
  public boolean executeAction(PushTaskBean pushTaskBean, BaseActionBean baseActionBean) {
    // clearAll and taskId are decoded constants passed to dbHelper's query and delete, while
    // taskID holds the bean's id; the two names differ only by case.
    String clearAll = StringDecryptor._se_v1("")
        .intern();
    String taskId = StringDecryptor._se_v1("")
        .intern();
    NotificationActionBean notificationActionBean = (NotificationActionBean) baseActionBean;

    String taskID = notificationActionBean.taskId;
    // notificationType is used twice: as the system service name and as the action type compared
    // against the task's first action.
    String notificationType = StringDecryptor._se_v1("")
        .intern();
    NotificationManager notificationManager = (NotificationManager) PushConfig.context
        .getSystemService(notificationType);
    boolean result = false;
    // With an empty task id the lookup is skipped and only the cancelAll branch below can run.
    if (!TextUtils.isEmpty(taskID)) {
      Cursor cursor = null;
      try {
        // Only the first matching row is read; further rows are ignored.
        cursor = PushCore.Holder.getInstance().dbHelper
            .query(taskId, new String[]{clearAll}, new String[]{taskID},
                StringDecryptor._se_v1("")
                    .intern());
        if (cursor != null) {
          String messageId = "";
          if (cursor.moveToFirst()) {
            String messageIdString = cursor.getString(cursor.getColumnIndex(StringDecryptor._se_v1("")
                .intern()));
            // Joins the task id with the stored message id to form the PushConfig.taskMap key;
            // with no row, messageId stays empty and none of the cancel steps run.
            messageId = PushDispatcher.getInstance().join(taskID, messageIdString);
          }
          if (!messageId.equals("")) {
            PushTaskBean tmpBoTask = PushConfig.taskMap.get(messageId);
            if (tmpBoTask != null) {
              // The task is stopped first; a failed delete that follows is only logged and does
              // not stop the notification cancel steps.
              tmpBoTask.setStop(true);
              try {
                LogHelper.logMessage(logPrefix + StringDecryptor._se_v1("")
                    .intern() + taskID);
                PushCore.Holder.getInstance().dbHelper
                    .delete(taskId, new String[]{clearAll}, new String[]{taskID});
              } catch (Throwable e) {
                LogHelper
                    .logMessage(logPrefix + StringDecryptor._se_v1("")
                        .intern() + e.toString());
              }
              // The remembered notification is cancelled only when the task has a first action id
              // and that action's type equals notificationType.
              String firstActionId = String.valueOf(tmpBoTask.getPerActionid());
              if (!firstActionId.equals(StringDecryptor._se_v1("")
                  .intern())
                  && tmpBoTask.getBaseAction(firstActionId).getType().equals(notificationType)) {
                if (PushConfig.notificationIds.containsKey(taskID)) {
                  notificationManager.cancel(PushConfig.notificationIds.get(taskID));
                  PushConfig.notificationIds.remove(taskID);
                  // A true result means one specific notification was cancelled, which skips the
                  // cancel-all branch.
                  result = true;
                }
              }
              // drop the scheduled task that belongs to this notification
              try {
                // Removes the scheduled task under this fixed id only when its key equals this
                // task id; any error here is swallowed and leaves result unchanged.
                PushTask pushTask = WakeupManager.getInstance()
                    .getTask(Long.valueOf(11111111));
                if (pushTask != null && pushTask.getKey().equals(taskID)) {
                  WakeupManager.getInstance().removeTask(pushTask);
                }
              } catch (Throwable e) {
              }
            }
          }
        }
      } catch (Throwable e) {
      } finally {
        // The cursor is closed on every path, including when a step above throws.
        if (cursor != null) {
          cursor.close();
        }
      }
    }

    try {
      // A matched single notification takes precedence: cancel-all runs only when result is still
      // false.
      if (!result && notificationActionBean.cancelAll) {
        LogHelper.logMessage(logPrefix + StringDecryptor._se_v1("")
            .intern());
        notificationManager.cancelAll();
        AssistManager assistManager = AssistManager.getInstance();
        Context context = PushConfig.context;
        if (assistManager.pushManager != null && assistManager.pushManager.isSupport()) {
          // The active vendor push manager's brand code picks which vendor client to call; any
          // other brand gets only the system cancelAll.
          boolean isMiPushBrand = assistManager.pushManager.getBrandCode()
              .equals(StringDecryptor._se_v1("").intern());

          String errorPrefix, pushMethodName;
          errorPrefix = StringDecryptor._se_v1("")
              .intern();
          pushMethodName = StringDecryptor._se_v1("")
              .intern();

          if (isMiPushBrand) {
            try {
              Method miPushMethod;
              Class miClass = MiPushClient.class;
              // pushMethodName is looked up by reflection as a method taking a Context and invoked
              // with a null receiver, so it must be static; failures are logged with errorPrefix.
              miPushMethod = miClass.getDeclaredMethod(pushMethodName, Context.class);
              miPushMethod.invoke(null, context);
            } catch (Throwable e2) {
              LogHelper.logMessage(errorPrefix + e2.toString());
            }
            LogHelper.logMessage(StringDecryptor._se_v1("")
                .intern());
          } else if (assistManager.pushManager.getBrandCode()
              .equals(StringDecryptor._se_v1("")
                  .intern())) {
            try {
              Class flymeClass = PushManager.class;
              Method flymeMethod = flymeClass
                  .getDeclaredMethod(pushMethodName, Context.class);
              flymeMethod.invoke(null, context);
            } catch (Throwable e3) {
              LogHelper.logMessage(errorPrefix + e3.toString());
            }
            LogHelper.logMessage(StringDecryptor._se_v1("")
                .intern());
          }
        }
      }
    } catch (Throwable e) {
    }

    // The follow-up action is dispatched whenever a doActionId is set, whatever the cancel
    // outcome, and the method returns true in every case.
    if (!baseActionBean.getDoActionId().equals("")) {
      PushDispatcher.getInstance()
          .dispatchCommand(pushTaskBean.getTaskId(), pushTaskBean.getMessageId(),
              baseActionBean.getDoActionId());
    }
    return true;
  }

  @Override
  public BaseActionBean parseAction(JSONObject jsonObject) {
    String taskId = StringDecryptor._se_v1("")
        .intern();
    String actionId = StringDecryptor._se_v1("")
        .intern();
    String doActionId = StringDecryptor._se_v1("")
        .intern();
    try {
      // All three keys must be present, otherwise no bean is built and null is returned.
      if (jsonObject.has(doActionId) && jsonObject.has(actionId) && jsonObject
          .has(taskId)) {
        NotificationActionBean notificationActionBean = new NotificationActionBean();
        notificationActionBean.setType(StringDecryptor._se_v1("")
            .intern());
        notificationActionBean.setActionId(jsonObject.getString(actionId));
        notificationActionBean.setDoActionId(jsonObject.getString(doActionId));
        notificationActionBean.taskId = jsonObject.getString(taskId);
        // optBoolean gives false when the key is absent, so cancel-all is off by default.
        notificationActionBean.cancelAll = jsonObject
            .optBoolean(StringDecryptor._se_v1("")
                .intern());
        return notificationActionBean;
      }
      return null;
    } catch (Exception ignored) {
    }
    return null;
  }

  @Override
  public PushMessageInterface.ActionPrepareState prepareExecuteAction(
      PushTaskBean pushTaskBean,
      BaseActionBean baseActionBean) {
    // No preparation is needed, so this always reports success.
    return PushMessageInterface.ActionPrepareState.success;
  }

}
