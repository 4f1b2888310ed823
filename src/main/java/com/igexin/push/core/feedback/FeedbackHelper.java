/*
 * Handles a feedback intent only when its app-id extra equals this app's package name and its
 * token extra equals PushConfig.feedbackToken. In that case it puts PushConfig.serviceToken into
 * the token extra, forwards the intent to CommandManager, then copies ids from the extras into a
 * PushTaskBean and reports the action through FeedbackImpl.
 */
package com.igexin.push.core.feedback;

import android.content.Intent;

import apkmanager.stringen.v1.StringDecryptor;

import com.igexin.push.core.CommandManager;
import com.igexin.push.core.PushConfig;
import com.igexin.push.extension.mod.PushTaskBean;
import com.igexin.sdk.main.FeedbackImpl;

public class FeedbackHelper {

    /**
     * 消息反馈
     */

    private static FeedbackHelper instance;
    private static final String placeholder = "";

    public static FeedbackHelper getInstance() {
        if (instance == null) {
            synchronized (FeedbackHelper.class) {
                if (instance == null) {
                    instance = new FeedbackHelper();
                }
            }
        }
        return instance;
    }

    public static void handleFeedbackIntent(Intent intent) {
        String key = StringDecryptor.decrypt("").intern();
        String appid = intent.getStringExtra(key);
        // The same key is reused below, so the later putExtra overwrites this token extra.
        key = StringDecryptor.decrypt("").intern();
        String feedbackToken = intent.getStringExtra(key);
        if (appid != null && feedbackToken != null) {
            if (appid.equals(PushConfig.context.getPackageName()) && feedbackToken.equals(PushConfig.feedbackToken)) {
                intent.putExtra(key, PushConfig.serviceToken);
                // The intent is forwarded before the action id is parsed, so a bad action id still
                // leaves it processed.
                CommandManager.getInstance().processIntent(intent);
                PushTaskBean taskBean = new PushTaskBean();
                taskBean.setAppid(intent.getStringExtra(StringDecryptor.decrypt("").intern()));
                taskBean.setMessageId(intent.getStringExtra(StringDecryptor.decrypt("").intern()));
                taskBean.setTaskId(intent.getStringExtra(StringDecryptor.decrypt("").intern()));
                taskBean.setId(intent.getStringExtra(StringDecryptor.decrypt("").intern()));
                String keyTitle = StringDecryptor.decrypt("").intern();
                String title = intent.getStringExtra(keyTitle);
                String keyBody = StringDecryptor.decrypt("").intern();
                String body = intent.getStringExtra(keyBody);
                try {
                    String actionid = intent.getStringExtra(StringDecryptor.decrypt("").intern());
                    // The action extra is offset by 30010, for example "2" becomes 30012; a
                    // missing or non-numeric value throws and the catch returns without sending
                    // feedback.
                    int currentActionid = Integer.parseInt(actionid) + 30010;
                    taskBean.setCurrentActionid(currentActionid);
                    String desc = StringDecryptor.decrypt("").intern();
                    boolean blockUsed = intent.getBooleanExtra(desc, false);
                    // The boolean extra picks the source: when it is true the title extra follows
                    // the prefix, otherwise the body extra does.
                    if (blockUsed) desc = StringDecryptor.decrypt("").intern() + intent.getStringExtra(keyTitle);
                    else desc = StringDecryptor.decrypt("").intern() + intent.getStringExtra(keyBody);
                    FeedbackImpl.getInstance().feedbackMessageAction(taskBean, String.valueOf(currentActionid), desc);
                } catch (Exception e) { return; }
            }
        }
    }
}
