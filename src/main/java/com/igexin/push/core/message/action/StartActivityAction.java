/*
 * Turns a push action into an Android Intent that opens a URL. parseAction builds an ActionUrl
 * from JSON and sets its append flags. executeAction may move one query parameter out of the URL
 * into suffix, uses suffix as the target package and starts an activity with the URL from
 * ActionUrl.build(), ignoring launch failures. Any follow-up action id is then dispatched.
 */
package com.igexin.push.core.message.action;

import android.content.Intent;
import android.net.Uri;

import apkmanager.stringen.v1.StringDecryptor;

import com.igexin.push.core.PushConfig;
import com.igexin.push.core.handler.PushDispatcher;
import com.igexin.push.core.model.ActionUrl;
import com.igexin.push.extension.mod.BaseActionBean;
import com.igexin.push.extension.mod.PushMessageInterface;
import com.igexin.push.extension.mod.PushTaskBean;

import org.json.JSONException;
import org.json.JSONObject;

public final class StartActivityAction implements PushMessageInterface {

  private static final String logTag = com.igexin.push.config.SdkConfig.TAG;

  // Cuts the parameter named by key out of the url and keeps its value as suffix
  private static void extractParam(ActionUrl actionUrl, String key) {
    String baseUrl = actionUrl.baseUrl;
    if (baseUrl == null) {
      return;
    }
    int suffixParamIndex = baseUrl.indexOf(key);
    if (suffixParamIndex == -1) {
      return;
    }

    // anotherBase marks a later section of the url; the branches below differ by whether it exists
    // and by the character just before key.
    String anotherSuffix = null;
    String anotherBase = StringDecryptor._se_v1("").intern();
    int anotherBaseIndex = baseUrl.indexOf(anotherBase);
    String anotherBaseUrl = "";
    String delim = StringDecryptor._se_v1("").intern();
    String param;
    // Without anotherBase the parameter is treated as the url's tail: if key starts at index 20,
    // the new url is the first 19 characters, and suffix is whatever follows delim in the
    // parameter.
    if (anotherBaseIndex == -1) {
      anotherBaseUrl = baseUrl.substring(0, suffixParamIndex - 1);
      param = baseUrl.substring(suffixParamIndex);
      if (param.contains(delim)) {
        anotherSuffix = param.substring(param.indexOf(delim) + 1);
      }
    } else {
      int separatorIndex = suffixParamIndex - 1;
      // After '&', the url becomes the head plus anything from anotherBase on, and suffix is the
      // text after delim up to anotherBase; after any character other than '?' or '&', the url
      // ends up empty and suffix null.
      if (baseUrl.charAt(separatorIndex) != '?') {
        if (baseUrl.charAt(separatorIndex) == '&') {
          String head = baseUrl.substring(0, separatorIndex);
          String tail = baseUrl.substring(suffixParamIndex);
          int tailBaseIndex = tail.indexOf(anotherBase);
          if (tailBaseIndex != -1) {
            anotherBaseUrl = tail.substring(tailBaseIndex);
            tail = tail.substring(0, tailBaseIndex);
          }
          anotherSuffix = tail.substring(tail.indexOf(delim) + 1);
          anotherBaseUrl = head + anotherBaseUrl;
        }
      } else {
        // After '?', the url keeps the text up to key and then resumes one character past
        // anotherBase's start, while suffix comes from the parameter text before anotherBase.
        anotherBaseUrl = baseUrl.substring(0, suffixParamIndex) + baseUrl.substring(anotherBaseIndex + 1);
        param = baseUrl.substring(suffixParamIndex, anotherBaseIndex);
        if (param.contains(delim)) {
          anotherSuffix = param.substring(param.indexOf(delim) + 1);
        }
      }
    }
    // Both fields are overwritten on every path that reaches here, so a parameter without delim
    // leaves suffix null.
    actionUrl.baseUrl = anotherBaseUrl;
    actionUrl.suffix = anotherSuffix;
  }

  @Override
  public final boolean executeAction(PushTaskBean pushTaskBean, BaseActionBean baseActionBean) {

    ActionUrl actionUrl = (ActionUrl) baseActionBean;
    // extractParam runs only when the url contains this marker; otherwise suffix is left
    // unchanged.
    if (actionUrl.baseUrl != null && actionUrl.baseUrl.indexOf(StringDecryptor._se_v1("")
        .intern()) != -1) {
      extractParam(actionUrl, StringDecryptor._se_v1("")
          .intern());
    }
    Intent intent = new Intent();
    intent.setAction(StringDecryptor._se_v1("")
        .intern());
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    // suffix limits the intent to that package; FLAG_ACTIVITY_NEW_TASK is required when starting
    // an activity from a non-Activity context.
    intent.setPackage(actionUrl.suffix);
    intent.setData(Uri.parse(actionUrl.build()));
    try {
      // A launch failure, such as no matching activity, is swallowed so the follow-up dispatch
      // still runs.
      PushConfig.context.startActivity(intent);
    } catch (Exception e) {
    }
    actionUrl.build();

    if (!baseActionBean.getDoActionId().equals("")) {
      PushDispatcher.getInstance().dispatchCommand(pushTaskBean.getTaskId(), pushTaskBean.getMessageId(),
          baseActionBean.getDoActionId());
    }
    return true;
  }

  @Override
  public final BaseActionBean parseAction(JSONObject jsonObject) {
    String url = StringDecryptor._se_v1("").intern();
    String append_appkey = StringDecryptor._se_v1("").intern();
    String appendClientId = StringDecryptor._se_v1("").intern();
    String doAction = StringDecryptor._se_v1("").intern();
    String action = StringDecryptor._se_v1("").intern();
    try {
      if (jsonObject.has(url) && jsonObject.has(doAction) && jsonObject.has(action)) {
        String urlString = jsonObject.getString(url);
        // An empty url yields null even when all three keys are present.
        if (urlString.equals("")) {
          return null;
        }
        ActionUrl actionUrl = new ActionUrl();
        actionUrl.setType(StringDecryptor._se_v1("").intern());
        actionUrl.setActionId(jsonObject.getString(action));
        actionUrl.setDoActionId(jsonObject.getString(doAction));
        actionUrl.baseUrl = urlString;
        String enabledValue = StringDecryptor._se_v1("").intern();
        // Each append flag is set only when its value, read as a string, equals enabledValue; an
        // absent key leaves the flag at its default.
        if (jsonObject.has(append_appkey) && enabledValue
            .equals(jsonObject.getString(append_appkey))) {
          actionUrl.appendAppKey = true;
        }
        if (jsonObject.has(appendClientId) && enabledValue
            .equals(jsonObject.getString(appendClientId))) {
          actionUrl.appendClientId = true;
        }
        return actionUrl;
      }
      return null;
    } catch (JSONException ignored) {
    }
    return null;
  }

  @Override
  public final PushMessageInterface.ActionPrepareState prepareExecuteAction(PushTaskBean pushTaskBean,
      BaseActionBean baseActionBean) {
    // No preparation is needed, so this always reports success.
    return PushMessageInterface.ActionPrepareState.success;
  }
}
