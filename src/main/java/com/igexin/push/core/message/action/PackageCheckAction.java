/*
 * Branches a push task on whether a given app package is installed on the device. parseAction
 * requires an action id, a nested object carrying the package name, and at least one of two
 * follow-up ids, and stores them in a PackageCheckBean. executeAction looks the package up through
 * the PackageManager of PushConfig.context. It then dispatches the follow-up id that matches the
 * result through PushDispatcher, using the task's task and message ids. prepareExecuteAction
 * always reports success, and executeAction returns true whether or not anything was dispatched.
 */
package com.igexin.push.core.message.action;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import apkmanager.stringen.v1.StringDecryptor;

import com.igexin.push.core.PushConfig;
import com.igexin.push.core.handler.PushDispatcher;
import com.igexin.push.core.model.PackageCheckBean;
import com.igexin.push.extension.mod.BaseActionBean;
import com.igexin.push.extension.mod.PushMessageInterface;
import com.igexin.push.extension.mod.PushTaskBean;

import org.json.JSONObject;

public final class PackageCheckAction implements PushMessageInterface {
    /**
     * Returns true only when getPackageInfo yields info. An absent package raises
     * NameNotFoundException, and that or any other exception, such as a null context, results in
     * false.
     */
    private static boolean isPackageInstalled(String packageName) {
        try {
            PackageManager pm = PushConfig.context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
            if (packageInfo != null) {
                return true;
            }
        } catch (Exception e) {
            ;
        }

        return false;
    }

    @Override
    public final boolean executeAction(PushTaskBean taskBean, BaseActionBean action) {
        PackageCheckBean packageCheckBean = (PackageCheckBean) action;
        String taskId = taskBean.getTaskId();
        String msgId = taskBean.getMessageId();
        String doActionId;
        // Each branch returns early when its follow-up id is null or empty, so a bean may carry
        // only one of the two ids. For example, if only installedDoActionId is set and the package
        // is absent, nothing is dispatched.
        if (isPackageInstalled(packageCheckBean.packageName)) {
            doActionId = packageCheckBean.installedDoActionId;
            if (doActionId == null || doActionId.equals("")) {
                return true;
            }

            PushDispatcher.getInstance();
            doActionId = packageCheckBean.installedDoActionId;
        } else {
            doActionId = packageCheckBean.notInstalledDoActionId;
            if (doActionId == null || doActionId.equals("")) {
                return true;
            }

            PushDispatcher.getInstance();
            doActionId = packageCheckBean.notInstalledDoActionId;
        }

        // At this point doActionId holds the non-empty id of whichever branch ran.
        PushDispatcher.dispatchCommand(taskId, msgId, doActionId);
        return true;
    }

    @Override
    public final BaseActionBean parseAction(JSONObject jsonObj) {
        String name_key = StringDecryptor._se_v1("").intern();
        String extra_key = StringDecryptor._se_v1("").intern();
        String actionId_key = StringDecryptor._se_v1("").intern();
        String install_key = StringDecryptor._se_v1("").intern();
        String uninstall_key = StringDecryptor._se_v1("").intern();

        try {
            // Both the top-level key and the action id must be present. Every later shortfall also
            // returns null: no nested object, no package name in it, or neither follow-up id. So
            // does any exception while reading.
            if (jsonObj.has(StringDecryptor._se_v1("").intern()) && jsonObj.has(actionId_key)) {
                PackageCheckBean bean = new PackageCheckBean();
                bean.setType(StringDecryptor._se_v1("").intern());
                bean.setActionId(jsonObj.getString(actionId_key));
                if (jsonObj.has(extra_key)) {
                    JSONObject object = jsonObj.getJSONObject(extra_key);
                    if (!object.has(name_key)) {
                        return null;
                    }

                    bean.packageName = object.getString(name_key);
                } else {
                    return null;
                }

                // At least one follow-up id is required; either one alone is accepted and the
                // other stays unset.
                if (!jsonObj.has(install_key) && !jsonObj.has(uninstall_key)) {
                    return null;
                }

                if (jsonObj.has(install_key)) {
                    bean.installedDoActionId = jsonObj.getString(install_key);
                }

                if (jsonObj.has(uninstall_key)) {
                    bean.notInstalledDoActionId = jsonObj.getString(uninstall_key);
                }

                return bean;
            } else {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public final PushMessageInterface.ActionPrepareState prepareExecuteAction(PushTaskBean taskBean, BaseActionBean action) {
        return PushMessageInterface.ActionPrepareState.success;
    }
}
