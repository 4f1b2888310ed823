/*
 * Routes push traffic for the client. Incoming packets reach handle, which looks up a per-type
 * handler in a static SparseArray. Connect and disconnect events reach onEvent. App requests
 * arrive as Intents or Bundles, and the static methods turn them into state changes or outgoing
 * JSON messages sent through the connection held by PushCore. Most of those messages are also
 * recorded in MessageRecordStore, and retryCachedMessages resends one record older than 20 seconds
 * per call. Shared state lives in static fields of PushConfig and RemoteConfig, which gate
 * features, throttle requests and track online status, and getInstance must run before handle
 * because the constructor fills the handler table.
 */
package com.igexin.push.core.handler;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.SparseArray;

import apkmanager.stringen.v1.StringDecryptor;

import com.igexin.assist.sdk.AssistPushManager;
import com.igexin.base.codec.Encoder;
import com.igexin.log.LogHelper;
import com.igexin.log.userlog.UserLogClient;
import com.igexin.task.scheduler.ChannelRegistry;
import com.igexin.task.scheduler.Request2;
import com.igexin.net.codec.TaskScheduler;
import com.igexin.net.dispatch.ConnectTask;
import com.igexin.net.dispatch.ConnectionManager;
import com.igexin.push.config.RemoteConfig;
import com.igexin.push.config.SdkConfigManager;
import com.igexin.push.codec.PushMessageCodec;
import com.igexin.push.connection.event.ConnectCommand;
import com.igexin.push.connection.event.DisconnectCommand;
import com.igexin.push.connection.packet.CommandPacket;
import com.igexin.push.task.packet.ConfigPacket;
import com.igexin.push.packet.ReplyMessage;
import com.igexin.push.task.packet.BasicPacket;
import com.igexin.push.packet.PushPacket;
import com.igexin.push.packet.AckPacket;
import com.igexin.push.task.packet.ExtendedPacket;
import com.igexin.push.packet.ClientInfoMessage;
import com.igexin.push.task.packet.ControlPacket;
import com.igexin.push.core.CommandManager;
import com.igexin.push.core.StateManager;
import com.igexin.push.core.PushActions;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.PushConstants;
import com.igexin.push.core.PushContext;
import com.igexin.push.core.PushCore;
import com.igexin.push.core.PushManager2;
import com.igexin.push.core.action.AuthResultAction;
import com.igexin.push.core.action.HeartbeatAction;
import com.igexin.push.core.action.InitAction;
import com.igexin.push.core.action.InitTask;
import com.igexin.push.core.action.SessionAction;
import com.igexin.push.core.handler.action.Task;
import com.igexin.push.core.handler.extension.ExtensionAction;
import com.igexin.push.core.model.CacheEntry;
import com.igexin.push.core.model.ClientInfo;
import com.igexin.push.core.store.FilePropertyStore;
import com.igexin.push.core.cache.ConfigStore;
import com.igexin.push.core.cache.MessageRecordStore;
import com.igexin.push.core.cache.UpdateRecordTask;
import com.igexin.push.extension.mod.PushTaskBean;
import com.igexin.push.state.PushListener;
import com.igexin.push.state.PushStateController;
import com.igexin.push.task.PushTask;
import com.igexin.push.timer.PollingTimer;
import com.igexin.push.timer.CheckTimer;
import com.igexin.push.timer.ConnectionWatchTimer;
import com.igexin.push.connection.TransportManager;
import com.igexin.push.util.BadgeHelper;
import com.igexin.push.util.DeviceHelper;
import com.igexin.push.util.FileStore;
import com.igexin.push.util.ProcessChecker;
import com.igexin.push.util.PushChecks;
import com.igexin.push.util.SecurityHelper;
import com.igexin.sdk.main.FeedbackImpl;

import java.io.File;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves both as a packet handler and as the PushListener for connection events; a single instance
 * is built lazily by getInstance.
 */
public class PushDispatcher extends PushHandler implements PushListener {
    private static final String EMPTY = "";
    /**
     * Keyed by PushPacket.packetType, with seven registered types; a packet of any other type
     * passes through handle without a type handler being called. The field is static but filled by
     * the constructor, so it stays null until getInstance has run once.
     */
    private static SparseArray<PushHandler> handlers;
    /**
     * Declared volatile so the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile PushDispatcher instance;

    private PushDispatcher() {
        handlers = new SparseArray<>();
        handlers.put(0, new HeartbeatAction());
        handlers.put(5, new InitTask());
        handlers.put(37, new Task());
        handlers.put(9, new SessionAction());
        handlers.put(20, new InitAction());
        handlers.put(26, new ExtensionAction());
        handlers.put(97, new AuthResultAction());
    }

    /**
     * Delegates to the PushContext singleton; the same lookup decides in handleStartIntent and
     * uploadDeviceInfo whether a non-default service class is in use.
     */
    public static Class getServiceClass(Context context) {
        return PushContext.Holder.getInstance().getServiceClass(context);
    }

    /**
     * Puts a fixed separator from StringDecryptor between the two arguments; neither argument is
     * checked, so a null becomes the text null through string concatenation.
     */
    public static String join(String str, String str2) {
        return str + StringDecryptor._se_v1("").intern() + str2;
    }

    /**
     * Runs when the service is started by an Intent. It marks the core as not started, records
     * where the start came from, and announces online status again if the connection is already
     * up, so a restarted app still receives the online callback.
     */
    public static void handleStartIntent(Intent intent) {
        LogHelper.log(StringDecryptor._se_v1("").intern(), new Object[0]);
        if (intent == null) {
            return;
        }
        PushCore.Holder.getInstance();
        PushCore.setStarted(false);
        String sourceKey = StringDecryptor._se_v1("").intern();
        // An Intent without the source extra leaves startFrom as an empty string rather than null,
        // so later readers need not test for null.
        PushConfig.startFrom = intent.hasExtra(sourceKey) ? intent.getStringExtra(sourceKey) : "";
        // onlineNotified is cleared first and set back to true only when notifyOnline actually
        // fires in the next step.
        PushConfig.onlineNotified = false;
        if (PushConfig.isOnline) {
            PushManager2.getInstance().notifyOnline();
            PushConfig.onlineNotified = true;
        }
        // Only the main process touches the service-name file, and only when a path for it has
        // been configured.
        if (ProcessChecker.isMainProcess(PushConfig.context) && PushConfig.serviceNameFile != null) {
            String name = PushContext.Holder.getInstance().getServiceClass(PushConfig.context).getName();
            // a custom service class is remembered on disk, the default one removes the record
            if (!PushConstants.DEFAULT_SERVICE_NAME.equals(name)) {
                // The class name is encrypted by Encoder before it is written; if encryption
                // yields null nothing is written, and the method returns in both cases without
                // reaching the delete below.
                byte[] encrypted = Encoder.encrypt(name.getBytes());
                if (encrypted != null) {
                    FileStore.writeBytes(encrypted, PushConfig.serviceNameFile, false);
                }
                return;
            }
            // The delete result only decides whether the log line is printed; a file that does not
            // exist is not treated as an error.
            if (new File(PushConfig.serviceNameFile).delete()) {
                String path = PushConfig.serviceNameFile;
                LogHelper.print(new StringBuilder(StringDecryptor._se_v1("").intern())
                        .append(PushConfig.serviceNameFile)
                        .append(StringDecryptor._se_v1("").intern()).toString());
            }
        }
    }

    /**
     * Handles an API call packed into a Bundle: the action string picks one of eleven branches,
     * and each branch reads its own extras. The bundle must be non-null because getString is
     * called on it directly; an empty or unrecognised action does nothing.
     */
    public static void handleBundle(Bundle bundle) {
        PushActions.init();
        String actionKey = StringDecryptor._se_v1("").intern();
        String action = bundle.getString(actionKey);
        // String.valueOf turns a null action into the text null for the log line only; the
        // emptiness test below still uses the raw value.
        String actionText = String.valueOf(action);
        LogHelper.print(StringDecryptor._se_v1("").intern().concat(actionText));
        if (!TextUtils.isEmpty(action)) {
            // maps the action name to its branch below
            int actionIndex = -1;
            // Each case compares the action's hashCode first and then confirms the match with
            // equals. If the hash matches but the text differs, actionIndex stays at -1, the
            // second switch reaches its default, and nothing happens.
            switch (action.hashCode()) {
                case -957964269:
                    if (!action.equals(StringDecryptor._se_v1("").intern())) {
                        break;
                    }
                    actionIndex = 0;
                    break;
                case -908867308:
                    if (!action.equals(StringDecryptor._se_v1("").intern())) {
                        break;
                    }
                    actionIndex = 1;
                    break;
                case -905799720:
                    if (!action.equals(StringDecryptor._se_v1("").intern())) {
                        break;
                    }
                    actionIndex = 2;
                    break;
                case -889524838:
                    if (!action.equals(StringDecryptor._se_v1("").intern())) {
                        break;
                    }
                    actionIndex = 3;
                    break;
                case -850755092:
                    if (!action.equals(StringDecryptor._se_v1("").intern())) {
                        break;
                    }
                    actionIndex = 4;
                    break;
                case -344351336:
                    if (!action.equals(StringDecryptor._se_v1("").intern())) {
                        break;
                    }
                    actionIndex = 5;
                    break;
                case 495464132:
                    if (!action.equals(StringDecryptor._se_v1("").intern())) {
                        break;
                    }
                    actionIndex = 6;
                    break;
                case 539767084:
                    if (!action.equals(StringDecryptor._se_v1("").intern())) {
                        break;
                    }
                    actionIndex = 7;
                    break;
                case 691453791:
                    if (!action.equals(StringDecryptor._se_v1("").intern())) {
                        break;
                    }
                    actionIndex = 8;
                    break;
                case 999002527:
                    if (!action.equals(StringDecryptor._se_v1("").intern())) {
                        break;
                    }
                    actionIndex = 9;
                    break;
                case 1841202202:
                    if (!action.equals(StringDecryptor._se_v1("").intern())) {
                        break;
                    }
                    actionIndex = 10;
                    break;
                default:
                    break;
            }
            // The key and code strings are fetched once, before the branch switch, because several
            // branches share them, such as snKey, valueKey and clientIdKey.
            String clientIdKey = StringDecryptor._se_v1("").intern();
            String timeKey = StringDecryptor._se_v1("").intern();
            String overLimitCode = StringDecryptor._se_v1("").intern();
            String overLimitSuffix = StringDecryptor._se_v1("").intern();
            String errorPrefix = StringDecryptor._se_v1("").intern();
            String datePattern = StringDecryptor._se_v1("").intern();
            String noClientIdCode = StringDecryptor._se_v1("").intern();
            String flagKey = StringDecryptor._se_v1("").intern();
            String valueKey = StringDecryptor._se_v1("").intern();
            String noClientIdSuffix = StringDecryptor._se_v1("").intern();
            String taskIdKey = StringDecryptor._se_v1("").intern();
            String snKey = StringDecryptor._se_v1("").intern();
            switch (actionIndex) {
                case 0:
                    {
                        // This request branch needs a client id, a gap of more than one second
                        // since the last sent request, and a daily count under 100. Only then does
                        // it call PushActions.submitRequest with false and true as the last two
                        // arguments; the cancel branch passes true and its isSelf extra instead.
                        String value = bundle.getString(valueKey);
                        String sn = bundle.getString(snKey);
                        LogHelper.log(StringDecryptor._se_v1("").intern(), new Object[0]);
                        // Without a client id the request is refused at once: it is written to the
                        // user log and reported through notifyRequestFailed with the no-client-id
                        // code.
                        boolean noClientId = TextUtils.isEmpty(PushConfig.clientId);
                        String logPrefix = StringDecryptor._se_v1("").intern();
                        if (noClientId) {
                            UserLogClient.getInstance().write(new StringBuilder(logPrefix).append(value).append(noClientIdSuffix).toString());
                            PushManager2.getInstance().notifyRequestFailed(sn, noClientIdCode);
                            return;
                        }
                        long currentTimeMillis = System.currentTimeMillis();
                        // at most one request per second and 100 per day
                        if (currentTimeMillis - PushConfig.lastRequestTime > 1000L) {
                            // The date is formatted in the device's default locale. When it
                            // differs from PushConfig.requestDate a new day has begun, so the date
                            // goes to ConfigStore.setRegistrationId and setRetryCount(0) clears
                            // the count before the limit is checked.
                            String today = new SimpleDateFormat(datePattern, Locale.getDefault())
                                    .format(new Date(currentTimeMillis));
                            if (!today.equals(PushConfig.requestDate)) {
                                ConfigStore.getInstance().setRegistrationId(today);
                                ConfigStore.getInstance().setRetryCount(0);
                            }
                            LogHelper.print(new StringBuilder(StringDecryptor._se_v1("").intern())
                                    .append(PushConfig.requestCount).toString());
                            // Example: with requestCount at 99 this request goes out and
                            // setRetryCount receives 100; a count of 100 falls to the over-limit
                            // path below.
                            if (PushConfig.requestCount < 100) {
                                LogHelper.log(StringDecryptor._se_v1("").intern(), new Object[0]);
                                // lastRequestTime is stamped only when a request is actually sent,
                                // so refused calls do not push back the one-second window.
                                PushConfig.lastRequestTime = currentTimeMillis;
                                ConfigStore.getInstance().setRetryCount(PushConfig.requestCount + 1);
                                PushActions.submitRequest(value, sn, false, true);
                                return;
                            }
                            LogHelper.log(StringDecryptor._se_v1("").intern(), new Object[0]);
                            // An over-limit request is written to the user log and reported to the
                            // caller through notifyRequestFailed with the over-limit code.
                            UserLogClient.getInstance().write(new StringBuilder(logPrefix).append(value).append(overLimitSuffix).toString());
                            PushManager2.getInstance().notifyRequestFailed(sn, overLimitCode);
                            return;
                        }
                        // A request arriving within one second of the last sent one is only
                        // logged, and no failure callback reaches the caller. Example: a last
                        // request at 10000 ms and a new one at 10800 ms give a gap of 800, which
                        // is not over 1000.
                        LogHelper.log(StringDecryptor._se_v1("").intern(), new Object[0]);
                        break;
                    }
                case 1:
                    {
                        // Passes the integer extra straight to BadgeHelper, with true as the
                        // second argument.
                        BadgeHelper.setBadge(bundle.getInt(StringDecryptor._se_v1("").intern()), true);
                        break;
                    }
                case 2:
                    // This report branch runs only while RemoteConfig.reportEnabled is set;
                    // otherwise it breaks out and nothing happens, with no callback to the caller.
                    if (RemoteConfig.reportEnabled) {
                        String contentKey = StringDecryptor._se_v1("").intern();
                        String content = bundle.getString(contentKey);
                        String sn = bundle.getString(snKey);
                        // Without a client id the failure is written to the user log and reported
                        // through notifyReportFailed.
                        if (TextUtils.isEmpty(PushConfig.clientId)) {
                            UserLogClient.getInstance()
                                    .write(new StringBuilder(StringDecryptor._se_v1("").intern())
                                    .append(content).append(noClientIdSuffix).toString());
                            PushManager2.getInstance().notifyReportFailed(sn, StringDecryptor._se_v1("").intern());
                            return;
                        }
                        try {
                            long currentTimeMillis = System.currentTimeMillis();
                            JSONObject object = new JSONObject();
                            // A failure while filling the JSON is swallowed, so a partly filled
                            // object can still be recorded and sent. The content is URL-encoded
                            // with a charset name taken from StringDecryptor.
                            try {
                                object.put(actionKey, StringDecryptor._se_v1("").intern());
                                object.put(timeKey, String.valueOf(currentTimeMillis));
                                object.put(clientIdKey, PushConfig.clientId);
                                object.put(StringDecryptor._se_v1("").intern(), PushConfig.appId);
                                object.put(contentKey,
                                        URLEncoder.encode(content,
                                        StringDecryptor._se_v1("").intern()));
                                object.put(snKey, sn);
                            } catch (Exception e) {
                            }
                            String payload = object.toString();
                            // The record's send time is the current time while online and zero
                            // while offline; the record is tagged with type 2.
                            long sendTime = PushConfig.isOnline ? currentTimeMillis : 0L;
                            // The record is stored before the send, so a copy is already in
                            // MessageRecordStore when send is called.
                            MessageRecordStore.getInstance().addRecord(new CacheEntry(currentTimeMillis, payload, (byte) 2, sendTime));
                            // Flag 128 is set on each JSON message built in this class.
                            ReplyMessage packet = new CommandPacket();
                            packet.flags = 128;
                            packet.topic = StringDecryptor._se_v1("").intern();
                            packet.payload = payload;
                            // The first send argument is a fixed prefix followed by the client id;
                            // the false third argument differs from sendPing, which passes true.
                            PushCore.Holder.getInstance().connection
                                    .send(new StringBuilder(StringDecryptor._se_v1("").intern()).append(PushConfig.clientId)
                                    .toString(), packet, false);
                            LogHelper.print(StringDecryptor._se_v1("").intern());
                        } catch (Exception e) {
                        }
                        // Any exception while recording or sending is swallowed by the empty catch
                        // above, and the caller gets no callback.
                        return;
                    }
                    break;
                case 3:
                    {
                        // This cancel branch follows case 0 with the same one-second and daily-100
                        // limits, but it reports failures through notifyCancelFailed and passes
                        // true and the isSelf extra to submitRequest.
                        String value = bundle.getString(valueKey);
                        String sn = bundle.getString(snKey);
                        boolean isSelf = bundle.getBoolean(StringDecryptor._se_v1("").intern());
                        LogHelper.log(StringDecryptor._se_v1("").intern(), new Object[0]);
                        boolean noClientId = TextUtils.isEmpty(PushConfig.clientId);
                        String logPrefix = StringDecryptor._se_v1("").intern();
                        if (noClientId) {
                            UserLogClient.getInstance().write(new StringBuilder(logPrefix).append(value).append(noClientIdSuffix).toString());
                            PushManager2.getInstance().notifyCancelFailed(sn, noClientIdCode);
                            return;
                        }
                        if (!isSelf || !TextUtils.isEmpty(PushConfig.clientId)) {
                            long currentTimeMillis = System.currentTimeMillis();
                            if (currentTimeMillis - PushConfig.lastRequestTime > 1000L) {
                                String today = new SimpleDateFormat(datePattern, Locale.getDefault())
                                        .format(new Date(currentTimeMillis));
                                if (!today.equals(PushConfig.requestDate)) {
                                    ConfigStore.getInstance().setRegistrationId(today);
                                    ConfigStore.getInstance().setRetryCount(0);
                                }
                                if (PushConfig.requestCount < 100) {
                                    LogHelper.log(StringDecryptor._se_v1("").intern(), new Object[0]);
                                    PushConfig.lastRequestTime = currentTimeMillis;
                                    ConfigStore.getInstance().setRetryCount(PushConfig.requestCount + 1);
                                    PushActions.submitRequest(value, sn, true, isSelf);
                                    return;
                                }
                                LogHelper.log(StringDecryptor._se_v1("").intern(), new Object[0]);
                                UserLogClient.getInstance().write(new StringBuilder(logPrefix).append(value).append(overLimitSuffix).toString());
                                PushManager2.getInstance().notifyCancelFailed(sn, overLimitCode);
                                return;
                            }
                            // As in case 0, a cancel arriving within one second of the last sent
                            // request is only logged and gets no callback.
                            LogHelper.log(StringDecryptor._se_v1("").intern(), new Object[0]);
                        }
                        return;
                    }
                case 4:
                    {
                        // Turning push off stores false under flagKey through FilePropertyStore,
                        // clears isPushOn and onlineNotified, and drops the connection. Those
                        // steps are skipped when no context is set, but AssistPushManager is told
                        // to turn off in either case.
                        PushCore pushCore = PushCore.Holder.getInstance();
                        if (PushConfig.context != null) {
                            FilePropertyStore.getInstance().putValue(flagKey, Boolean.FALSE);
                            PushConfig.isPushOn = false;
                            PushConfig.onlineNotified = false;
                            pushCore.connection.disconnect();
                        }
                        AssistPushManager.getInstance().turnOffPush(PushConfig.context);
                        return;
                    }
                case 5:
                    {
                        // Handles a URL that must parse to a non-empty host and carry a non-empty
                        // query parameter named by flagKey. That parameter becomes the message id
                        // of a feedback sent through FeedbackImpl, together with a fixed task id
                        // and the app id.
                        String url = bundle.getString(StringDecryptor._se_v1("").intern());
                        if (!TextUtils.isEmpty(url)) {
                            try {
                                Uri uri = Uri.parse(url);
                                String host = uri.getHost();
                                String queryParameter = uri.getQueryParameter(flagKey);
                                if (!TextUtils.isEmpty(host) && !TextUtils.isEmpty(queryParameter)) {
                                    // A well-formed URL is still dropped, with only a log line,
                                    // when the remote switch is off or when
                                    // PushChecks.isTrustedHost rejects its host.
                                    if (!RemoteConfig.urlFeedbackEnabled) {
                                        LogHelper.print(StringDecryptor._se_v1("").intern());
                                        return;
                                    }
                                    if (!PushChecks.isTrustedHost(host)) {
                                        LogHelper.print(StringDecryptor._se_v1("").intern());
                                        return;
                                    }
                                    LogHelper.print(StringDecryptor._se_v1("").intern());
                                    PushTaskBean pushTaskBean = new PushTaskBean();
                                    pushTaskBean.setTaskId(StringDecryptor._se_v1("").intern());
                                    pushTaskBean.setMessageId(queryParameter);
                                    pushTaskBean.setAppid(PushConfig.appId);
                                    FeedbackImpl.getInstance()
                                            .feedbackMessageAction(pushTaskBean,
                                            StringDecryptor._se_v1("").intern());
                                    return;
                                }
                                // A URL missing its host or its parameter is logged and ignored;
                                // any exception while parsing is logged with errorPrefix.
                                LogHelper.print(new StringBuilder(StringDecryptor._se_v1("").intern())
                                        .append(url)
                                        .append(StringDecryptor._se_v1("").intern()).toString());
                                return;
                            } catch (Exception e) {
                                LogHelper.print(new StringBuilder(errorPrefix).append(e.toString()).toString());
                                return;
                            }
                        }
                        return;
                    }
                case 6:
                    // Silent time takes two int extras, each defaulting to 0, applies them locally
                    // through PushActions and forwards the same values to AssistPushManager. While
                    // RemoteConfig.silentTimeEnabled is off the branch breaks out and does
                    // nothing.
                    if (RemoteConfig.silentTimeEnabled) {
                        int beginHour = bundle.getInt(StringDecryptor._se_v1("").intern(), 0);
                        int duration = bundle.getInt(StringDecryptor._se_v1("").intern(), 0);
                        PushConfig.context.getPackageName();
                        PushActions.setSilentTime(beginHour, duration);
                        AssistPushManager.getInstance().setSilentTime(PushConfig.context, beginHour, duration);
                        return;
                    }
                    break;
                case 7:
                    // The new report interval goes into RemoteConfig at once and is saved by a
                    // SaveReportIntervalTask submitted to TaskScheduler.
                    if (RemoteConfig.reportIntervalEnabled) {
                        int interval = bundle.getInt(StringDecryptor._se_v1("").intern(), 0);
                        PushConfig.context.getPackageName();
                        RemoteConfig.reportInterval = interval;
                        SdkConfigManager configManager = SdkConfigManager.getInstance();
                        TaskScheduler.getInstance().submit(new SdkConfigManager.SaveReportIntervalTask(configManager), false, true);
                        return;
                    }
                    break;
                case 8:
                    {
                        // Transmits app data: the byte-array extra is Base64-encoded into the JSON
                        // under extraKey and also attached raw to the packet. It is skipped while
                        // transmitEnabled is off, and a null client id ends it without sending.
                        LogHelper.log(StringDecryptor._se_v1("").intern(), new Object[0]);
                        if (RemoteConfig.transmitEnabled) {
                            String taskId = bundle.getString(taskIdKey);
                            String extraKey = StringDecryptor._se_v1("").intern();
                            byte[] byteArray = bundle.getByteArray(extraKey);
                            LogHelper.print(new StringBuilder(StringDecryptor._se_v1("").intern())
                                    .append(taskId)
                                    .append(StringDecryptor._se_v1("").intern()).toString());
                            if (PushConfig.clientId != null) {
                                JSONObject object = new JSONObject();
                                long currentTimeMillis = System.currentTimeMillis();
                                try {
                                    object.put(actionKey, StringDecryptor._se_v1("").intern());
                                    object.put(timeKey, String.valueOf(currentTimeMillis));
                                    object.put(clientIdKey, PushConfig.clientId);
                                    object.put(StringDecryptor._se_v1("").intern(), PushConfig.appId);
                                    object.put(taskIdKey, taskId);
                                    // Base64 flag 0 is the default encoding; a null byte array
                                    // raises an exception here, which the catch below logs, and
                                    // then nothing is recorded or sent.
                                    object.put(extraKey, Base64.encodeToString(byteArray, 0));
                                    String payload = object.toString();
                                    // The record is tagged type 6 and, unlike case 2, its send
                                    // time is set to now whether or not the client is online.
                                    MessageRecordStore.getInstance()
                                            .addRecord(new CacheEntry(currentTimeMillis, payload, (byte) 6, currentTimeMillis));
                                    ReplyMessage packet = new ReplyMessage();
                                    packet.flags = 128;
                                    // The cast keeps only the low 32 bits of the millisecond
                                    // clock, as does each time-based message id in this class.
                                    packet.messageId = (int) currentTimeMillis;
                                    // The client id serves as both the topic and the tag of this
                                    // packet.
                                    String clientId = packet.topic = PushConfig.clientId;
                                    packet.payload = payload;
                                    packet.extraData = byteArray;
                                    packet.tag = clientId;
                                    PushCore.Holder.getInstance().connection
                                            .send(new StringBuilder(StringDecryptor._se_v1("").intern())
                                            .append(PushConfig.clientId).toString(), packet, false);
                                    // Payloads whose task id starts with a particular prefix are
                                    // also logged in full.
                                    if (taskId != null
                                            && taskId.startsWith(StringDecryptor._se_v1("").intern())) {
                                        LogHelper.print(StringDecryptor._se_v1("").intern().concat(String.valueOf(payload)));
                                    }
                                    return;
                                } catch (Throwable th) {
                                    LogHelper.print(new StringBuilder(errorPrefix).append(th.toString()).toString());
                                    return;
                                }
                            }
                            return;
                        }
                        break;
                    }
                case 9:
                    // A new heartbeat interval is stored and saved the same way as in case 7. If
                    // the client is online a ping is sent at once, but at most once per five
                    // seconds as tracked by lastHeartbeatChange. Example: a second change 3 s
                    // after the first updates the interval but sends no ping.
                    if (RemoteConfig.heartbeatEnabled) {
                        int interval = bundle.getInt(StringDecryptor._se_v1("").intern(), 0);
                        PushConfig.context.getPackageName();
                        RemoteConfig.heartbeatInterval = interval;
                        SdkConfigManager configManager = SdkConfigManager.getInstance();
                        TaskScheduler.getInstance().submit(new SdkConfigManager.SaveHeartbeatIntervalTask(configManager), false, true);
                        if (PushConfig.isOnline) {
                            System.currentTimeMillis();
                            LogHelper.log(StringDecryptor._se_v1("").intern(), new Object[0]);
                            if (System.currentTimeMillis() - PushConfig.lastHeartbeatChange > 5000L) {
                                PushConfig.lastHeartbeatChange = System.currentTimeMillis();
                                getInstance();
                                sendPing();
                            }
                        }
                        return;
                    }
                    break;
                case 10:
                    {
                        // Feedback is sent only while the feature is on and feedbackCount is at
                        // most 200, so up to 201 feedbacks pass this gate; this class only ever
                        // increments the count.
                        if (RemoteConfig.feedbackEnabled && PushConfig.feedbackCount <= 200) {
                            String taskId = bundle.getString(taskIdKey);
                            String messageId = bundle.getString(StringDecryptor._se_v1("").intern());
                            String actionId = bundle.getString(StringDecryptor._se_v1("").intern());
                            String separator = StringDecryptor._se_v1("").intern();
                            // Example: task t, message m and action a give the key t, separator,
                            // m, separator, a. The same triple sent again while its record is
                            // still held is ignored without any log line.
                            String recordKey = taskId + separator + messageId + separator + actionId;
                            // each feedback is sent once only
                            if (PushConfig.feedbackRecords.get(recordKey) == null) {
                                long currentTimeMillis = System.currentTimeMillis();
                                PushTaskBean pushTaskBean = new PushTaskBean();
                                pushTaskBean.setTaskId(taskId);
                                pushTaskBean.setMessageId(messageId);
                                pushTaskBean.setAppid(PushConfig.appId);
                                FeedbackImpl.getInstance().feedbackMessageAction(pushTaskBean, actionId);
                                PushConfig.feedbackCount++;
                                // The time stored here is what clearCache compares against its
                                // one-hour limit.
                                PushConfig.feedbackRecords.put(recordKey, currentTimeMillis);
                            }
                            return;
                        }
                        break;
                    }
                default:
                    break;
            }
        }
    }

    /**
     * Sends a small JSON report carrying str under one key and a fixed type value under another,
     * as a CommandPacket with a time-based message id. Unlike cases 2 and 8 it adds nothing to
     * MessageRecordStore, so it is not among the records that retryCachedMessages resends.
     */
    public static void reportMessage(String str) {
        JSONObject object = new JSONObject();
        try {
            object.put(StringDecryptor._se_v1("").intern(),
                    StringDecryptor._se_v1("").intern());
            object.put(StringDecryptor._se_v1("").intern(), str);
        } catch (JSONException e) {
        }
        String payload = object.toString();
        ReplyMessage packet = new CommandPacket();
        packet.flags = 128;
        packet.messageId = (int) System.currentTimeMillis();
        packet.topic = StringDecryptor._se_v1("").intern();
        packet.payload = payload;
        packet.tag = PushConfig.clientId;
        PushCore.Holder.getInstance().connection
                .send(new StringBuilder(StringDecryptor._se_v1("").intern()).append(PushConfig.clientId).toString(), packet, false);
    }

    /**
     * Passes the four values straight to PushManager2.sendEvent; the annotation affects only lint
     * checks of the API level.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    private static void forwardEvent(String taskId, String appid, String actionId, String payload) {
        PushManager2.getInstance().sendEvent(taskId, appid, actionId, payload);
    }

    /**
     * Returns whatever CommandManager.processCommand reports; no argument is checked here.
     */
    public static boolean dispatchCommand(String appid, String id, String json) {
        return CommandManager.getInstance().processCommand(appid, id, json);
    }

    /**
     * Returns whatever CommandManager.processTask reports for the parsed task.
     */
    private static boolean dispatchTask(JSONObject jsonObject, PushTaskBean pushTaskBean) {
        return CommandManager.getInstance().processTask(jsonObject, pushTaskBean);
    }

    /**
     * Counterpart of handleStartIntent for the switch extra. Only a present and true value marks
     * the core as started, updates startFrom and re-announces online status. A false value is
     * logged and ignored, and unlike handleStartIntent this method leaves onlineNotified
     * unchanged.
     */
    public static void handleSwitchIntent(Intent intent) {
        if (intent != null) {
            String switchKey = StringDecryptor._se_v1("").intern();
            if (intent.hasExtra(switchKey)) {
                boolean booleanExtra = intent.getBooleanExtra(switchKey, false);
                String switchText = String.valueOf(booleanExtra);
                LogHelper.print(StringDecryptor._se_v1("").intern().concat(switchText));
                if (!booleanExtra) {
                    return;
                }
                PushCore.Holder.getInstance();
                PushCore.setStarted(true);
                String sourceKey = StringDecryptor._se_v1("").intern();
                PushConfig.startFrom = intent.hasExtra(sourceKey) ? intent.getStringExtra(sourceKey) : "";
                if (PushConfig.isOnline) {
                    PushManager2.getInstance().notifyOnline();
                }
            }
        }
    }

    /**
     * Schedules a reconnect check unless a short reconnect delay is already set. Any non-zero
     * delay up to 10000 ms returns at once, while zero or anything above 10 s lets a check run
     * after a short random wait. Example: a delay of 0 schedules, 5000 returns, 30000 schedules.
     */
    public static void scheduleRetry(String str) {
        String reason = String.valueOf(str);
        LogHelper.print(StringDecryptor._se_v1("").intern().concat(reason));
        long delay = PushConfig.reconnectDelay;
        if (delay <= 10000L && delay != 0L) {
            LogHelper.print(new StringBuilder(StringDecryptor._se_v1("").intern())
                    .append(PushConfig.reconnectDelay).toString());
            return;
        }
        // Math.random gives a value in [0, 1); scaled by 100, shifted by 1000 and cast to int, it
        // yields 1000 to 1099 ms.
        int random = (int) (Math.random() * 100.0 + 1000.0);
        LogHelper.print(new StringBuilder(StringDecryptor._se_v1("").intern())
                .append(PushConfig.reconnectDelay)
                .append(StringDecryptor._se_v1("").intern())
                .append(random).toString());
        ConnectionWatchTimer.getInstance().scheduleWithDelay((long) random);
    }

    /**
     * Handles Intents by action: the action is compared in turn against five strings from
     * StringDecryptor and the first match wins. A null Intent or action, or one that matches none,
     * does nothing, and any Throwable is logged rather than thrown.
     */
    private static void handleAction(Intent intent) {
        if (intent != null && intent.getAction() != null) {
            try {
                String action = intent.getAction();
                if (StringDecryptor._se_v1("").intern().equals(action)) {
                    resetState();
                    return;
                }
                if (StringDecryptor._se_v1("").intern().equals(action)) {
                    CommandManager.getInstance().handleIntent(intent);
                    return;
                }
                if (StringDecryptor._se_v1("").intern().equals(action)) {
                    // Polling is started only when RemoteConfig.pollInterval is non-zero;
                    // otherwise this branch reaches the final return and does nothing.
                    if (RemoteConfig.pollInterval != 0) {
                        PollingTimer.Holder.getInstance().ensureScheduled();
                        return;
                    }
                } else if (StringDecryptor._se_v1("").intern().equals(action)) {
                    // This branch sets screenState to 1 and the next one sets it to 0. Pending
                    // commands are flushed here, and from API 26 on a reconnect check is requested
                    // through scheduleRetry.
                    PushConfig.screenState = 1;
                    CommandManager.getInstance();
                    if (CommandManager.hasPending()) {
                        CommandManager.getInstance().flush();
                    }
                    if (Build.VERSION.SDK_INT >= 26) {
                        scheduleRetry(StringDecryptor._se_v1("").intern());
                        return;
                    }
                } else if (StringDecryptor._se_v1("").intern().equals(action)) {
                    PushConfig.screenState = 0;
                }
                return;
            } catch (Throwable th) {
                LogHelper.print(new StringBuilder(StringDecryptor._se_v1("").intern())
                        .append(th.toString()).toString());
                return;
            }
        }
    }

    /**
     * Double-checked locking: the unlocked null test keeps later calls cheap, and the second test
     * inside the lock stops two threads from both constructing, which would rebuild the shared
     * handler table.
     */
    public static PushDispatcher getInstance() {
        if (instance == null) {
            synchronized (PushDispatcher.class) {
                if (instance == null) {
                    instance = new PushDispatcher();
                }
            }
        }
        return instance;
    }

    // the server accepted the client's init: the client is online, and what was cached while it was not goes out again
    public final void onInitSuccess() {
        // notifyOnline runs only on the change from offline to online, so a repeated init success
        // does not announce again, while the cache retry below runs every time.
        if (!PushConfig.isOnline) {
            PushConfig.isOnline = true;
            PushManager2.getInstance().notifyOnline();
            PushConfig.onlineNotified = true;
        }
        retryCachedMessages();
    }

    /**
     * Re-checks the network through PushStateController, then flushes CommandManager's pending
     * commands if there are any.
     */
    public static void resetState() {
        PushCore.Holder.getInstance();
        PushStateController.checkNetwork();
        CommandManager.getInstance();
        if (CommandManager.hasPending()) {
            LogHelper.log(StringDecryptor._se_v1("").intern(), new Object[0]);
            CommandManager.getInstance().flush();
        }
    }

    /**
     * Sends a BasicPacket built with its default constructor as a ping, passing true as the last
     * send argument, and returns send's int result unchanged. Case 9 of handleBundle calls it when
     * the heartbeat interval changes.
     */
    public static int sendPing() {
        LogHelper.log(StringDecryptor._se_v1("").intern(), new Object[0]);
        return PushCore.Holder.getInstance().connection
                .send(new StringBuilder(StringDecryptor._se_v1("").intern()).append(PushConfig.clientId).toString(),
                new BasicPacket(), true);
    }

    /**
     * Resends at most one cached record per call. It walks MessageRecordStore.records in order,
     * skips entries whose count has reached RemoteConfig.maxRetryCount minus one, and sends the
     * first entry whose stored time is at least 20 s old.
     */
    public static void retryCachedMessages() {
        String extraKey = StringDecryptor._se_v1("").intern();
        try {
            for (CacheEntry entry : MessageRecordStore.getInstance().records) {
                // Example: with maxRetryCount 3, entries at count 0 and 1 can be resent, while
                // count 2 or more are skipped and logged with their id.
                if (entry.count >= RemoteConfig.maxRetryCount - 1) {
                    LogHelper.print(new StringBuilder(StringDecryptor._se_v1("").intern())
                            .append(entry.count).append(StringDecryptor._se_v1("").intern())
                            .append(entry.id).toString());
                    continue;
                }
                // Example: an entry stamped at 100000 ms qualifies once the clock reads 120000 ms
                // or later.
                if (entry.time + 20000L <= System.currentTimeMillis()) {
                    long currentTimeMillis = System.currentTimeMillis();
                    String content = entry.content;
                    JSONObject object = new JSONObject(content);
                    ReplyMessage packet = new ReplyMessage();
                    packet.flags = 128;
                    packet.messageId = (int) currentTimeMillis;
                    packet.topic = StringDecryptor._se_v1("").intern();
                    // If the stored JSON holds the field named by extraKey, its Base64 text is
                    // decoded into the packet's extraData.
                    if (object.has(extraKey)) {
                        packet.extraData = Base64.decode(object.optString(extraKey).getBytes(), 0);
                        object.remove(extraKey);
                    }
                    packet.payload = entry.content;
                    packet.tag = PushConfig.clientId;
                    LogHelper.print(new StringBuilder(StringDecryptor._se_v1("").intern())
                            .append(entry.content).toString());
                    MessageRecordStore store = MessageRecordStore.getInstance();
                    long id = entry.id;
                    long retryTime = System.currentTimeMillis();
                    // The store's copy is looked up by id and gets a fresh time and an incremented
                    // count, saved by an UpdateRecordTask on TaskScheduler before the send. If no
                    // record matches the id, nothing is updated and the packet is still sent.
                    CacheEntry record = store.findRecord(id);
                    if (record != null) {
                        record.time = retryTime;
                        record.count++;
                        TaskScheduler.getInstance().submit(new UpdateRecordTask(store, MessageRecordStore.toContentValues(record), id), true, true);
                    }
                    PushCore.Holder.getInstance().connection
                            .send(new StringBuilder(StringDecryptor._se_v1("").intern()).append(PushConfig.clientId).toString(),
                            packet, false);
                    // Returning here limits each call to a single resend; the next eligible entry
                    // waits for a later call.
                    return;
                }
            }
            return;
        } catch (Throwable th) {
            LogHelper.print(new StringBuilder(StringDecryptor._se_v1("").intern())
                    .append(th.toString()).toString());
            return;
        }
    }

    /**
     * Sends a two-field JSON with a fixed type value and the current time as a ReplyMessage; like
     * reportMessage, it is not recorded for retry.
     */
    public static void reportHeartbeat() {
        long currentTimeMillis = System.currentTimeMillis();
        JSONObject object = new JSONObject();
        try {
            object.put(StringDecryptor._se_v1("").intern(),
                    StringDecryptor._se_v1("").intern());
            object.put(StringDecryptor._se_v1("").intern(), String.valueOf(currentTimeMillis));
        } catch (JSONException e) {
        }
        String payload = object.toString();
        ReplyMessage packet = new ReplyMessage();
        packet.flags = 128;
        packet.messageId = (int) currentTimeMillis;
        packet.topic = StringDecryptor._se_v1("").intern();
        packet.payload = payload;
        packet.tag = PushConfig.clientId;
        PushCore.Holder.getInstance().connection
                .send(new StringBuilder(StringDecryptor._se_v1("").intern()).append(PushConfig.clientId).toString(), packet, false);
        LogHelper.log(StringDecryptor._se_v1("").intern(), new Object[0]);
    }

    /**
     * Deletes log files in a fixed directory whose date part lies more than six whole days from
     * today. Files that do not fit the name layout, or whose date does not parse, are left alone,
     * and a missing or unreadable directory ends the method early.
     */
    public static void cleanExpiredFiles() {
        String dirPath = StringDecryptor._se_v1("").intern();
        File dir = new File(dirPath);
        if (!dir.exists()) {
            return;
        }
        String[] list = dir.list();
        if (list == null) {
            return;
        }
        Locale locale = Locale.getDefault();
        String datePattern = StringDecryptor._se_v1("").intern();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(datePattern, locale);
        String today = simpleDateFormat.format(new Date());
        // A null PushConfig.logFileName falls back to a default prefix from StringDecryptor.
        String prefix = PushConfig.logFileName;
        if (prefix == null) {
            prefix = StringDecryptor._se_v1("").intern();
        }
        int count = list.length;
        for (int index = 0; index < count; index++) {
            int nameLength = list[index].length();
            // files are named prefix, separator, date and a four character suffix
            if (list[index].startsWith(prefix) && list[index].endsWith(StringDecryptor._se_v1("").intern())
                    && nameLength > prefix.length() + 14 && prefix.equals(list[index].substring(0, nameLength - 15))) {
                String name = list[index];
                int start = prefix.length() + 1;
                nameLength -= 4;
                String datePart = name.substring(start, nameLength);
                // A date part that does not parse raises an exception, which the empty catch
                // absorbs, so that file is skipped.
                try {
                    Date date = simpleDateFormat.parse(datePart);
                    // Both dates are parsed with the same pattern, so their difference is in whole
                    // days; integer division truncates, and the absolute value treats future dates
                    // the same way. Example: 7 days apart deletes, 6 days keeps.
                    if (Math.abs((simpleDateFormat.parse(today).getTime() - date.getTime()) / 86400000L) > 6L) {
                        String path = dirPath + list[index];
                        File file = new File(path);
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    public static void reloadConfig() {
        PushChecks.refresh();
    }

    /**
     * Does nothing while LogHelper.enabled is set; otherwise, once PushConfig.logExpireTime is in
     * the past, it calls ConfigStore.setEnabled(false).
     */
    public static void checkRetryTimer() {
        if (LogHelper.enabled) {
            return;
        }
        if (PushConfig.logExpireTime < System.currentTimeMillis()) {
            ConfigStore.getInstance().setEnabled(false);
        }
    }

    // the feedbacks sent more than an hour ago are forgotten
    public static void clearCache() {
        // A record exactly 3600000 ms old is kept, and only older ones are removed; removing a
        // record lets case 10 of handleBundle send the same feedback again.
        long now = System.currentTimeMillis();
        for (Map.Entry<String, Long> record : PushConfig.feedbackRecords.entrySet()) {
            if (now - record.getValue() > 3600000L) {
                PushConfig.feedbackRecords.remove(record.getKey());
            }
        }
    }

    /**
     * Starts the check timer and the watch timer once each, and opens the connection unless it has
     * already started. Each started flag holds the boolean that submit returns, so a submit that
     * returned false is tried again on the next call.
     */
    public static void initConnections() {
        if (!PushConfig.checkTimerStarted) {
            PushConfig.checkTimerStarted = TaskScheduler.getInstance().submit(CheckTimer.getInstance(), false, true);
        }
        if (!PushConfig.watchTimerStarted) {
            PushConfig.watchTimerStarted = TaskScheduler.getInstance().submit(ConnectionWatchTimer.getInstance(), true, true);
        }
        if (!PushConfig.connectionStarted) {
            PushCore.Holder.getInstance().connect();
        }
    }

    private static boolean isEnabled() {
        return false;
    }

    @Override
    public final void onStart() {
    }

    /**
     * Returns true for any PushPacket, whether or not a handler is registered for its type, and
     * false for any other object.
     */
    @Override
    public final boolean handle(Object packet) {
        PushPacket pushPacket = packet instanceof PushPacket ? (PushPacket) packet : null;
        if (pushPacket != null) {
            PushHandler pushHandler = handlers.get(pushPacket.packetType);
            // For six packet classes, ConnectionManager.dispatchTasks receives the packet's class
            // name before the type handler runs.
            if (pushPacket instanceof AckPacket || pushPacket instanceof ConfigPacket || pushPacket instanceof ClientInfoMessage
                    || pushPacket instanceof ExtendedPacket || pushPacket instanceof BasicPacket || pushPacket instanceof ControlPacket) {
                LogHelper.print(new StringBuilder(StringDecryptor._se_v1("").intern())
                        .append(pushPacket.getClass().getName())
                        .append(StringDecryptor._se_v1("").intern()).toString());
                ConnectionManager.getInstance().dispatchTasks(pushPacket.getClass().getName());
            }
            // Three of those classes also set reconnectDelay to zero and reset the transport
            // connection, so a later scheduleRetry will schedule a new check.
            if (pushPacket instanceof ConfigPacket || pushPacket instanceof ClientInfoMessage
                    || pushPacket instanceof ExtendedPacket) {
                PushConfig.reconnectDelay = 0L;
                TransportManager.getInstance().getConnection().reset();
            }
            if (pushHandler != null) {
                pushHandler.handle(pushPacket);
            }
            // CheckTimer is rescheduled after each PushPacket once its handler, if any, has
            // returned.
            CheckTimer.getInstance().scheduleNext();
            return true;
        }
        return false;
    }

    /**
     * Reacts to connection events and returns false in every case.
     */
    @Override
    public final boolean onEvent(Object obj) {
        PushStateController connection = PushCore.Holder.getInstance().connection;
        // Outgoing PushPackets go to PushStateController.sendCommand only while the core holds a
        // connection object.
        if (obj instanceof PushPacket && connection != null) {
            PushStateController.sendCommand((PushPacket) obj);
        } else if (obj instanceof ConnectCommand) {
            LogHelper.log(StringDecryptor._se_v1("").intern(), new Object[0]);
            TransportManager.getInstance().resetEntries();
            TransportManager addressCache = TransportManager.getInstance();
            StateManager.getInstance().setState(StateManager.State.CONNECTING);
            addressCache.saveCache();
            if (connection.connectionActive) {
                LogHelper.print(PushStateController.logPrefix
                        + StringDecryptor._se_v1("").intern());
            } else {
                LogHelper.print(PushStateController.logPrefix
                        + StringDecryptor._se_v1("").intern());
            }
            ChannelRegistry<Request2> taskQueue = TaskScheduler.getInstance().taskQueue;
            if (taskQueue != null) {
                taskQueue.clearChannel(ConnectTask.class);
            }
            PushStateController.restartConnection(false);
        } else if (obj instanceof DisconnectCommand) {
            LogHelper.log(StringDecryptor._se_v1("").intern(), new Object[0]);
            if (PushConfig.isOnline) {
                PushConfig.isOnline = false;
                LogHelper.log(StringDecryptor._se_v1("").intern(), new Object[0]);
                PushManager2.getInstance().notifyOffline();
            }
            PushMessageCodec.lastSeq = -1;
            if (PushConfig.sdkOff) {
                LogHelper.print(PushStateController.logPrefix
                        + StringDecryptor._se_v1("").intern());
                UserLogClient.getInstance().write(StringDecryptor._se_v1("").intern());
            } else if (SecurityHelper.isAvailable()) {
                if (PushConfig.autoReconnect) {
                    PushStateController.refreshHeartbeat();
                } else {
                    LogHelper.print(PushStateController.logPrefix
                            + StringDecryptor._se_v1("").intern());
                }
            } else {
                LogHelper.print(PushStateController.logPrefix
                        + StringDecryptor._se_v1("").intern());
            }
        }
        return false;
    }

    @Override
    public final void onStop() {
    }

    /**
     * Uploads a description of the device and app a limited number of times per window. When more
     * than 86400000 ms have passed since lastUploadTime, the counter goes to 0 and the time is
     * restamped; the upload is then queued only while uploadCount is 5 or less. Any Throwable is
     * swallowed.
     */
    public final void uploadDeviceInfo() {
        try {
            // the upload counter is reset once a day and allows a few uploads
            if (System.currentTimeMillis() - PushConfig.lastUploadTime - 86400000L > 0L) {
                ConfigStore.getInstance().setPrivacyLevel(0);
                ConfigStore.getInstance().setHeartbeatTime(System.currentTimeMillis());
            }
            if (PushConfig.uploadCount <= 5) {
                // The counter is advanced before the task runs, so an upload that later fails
                // still counts against the limit.
                ConfigStore.getInstance().setPrivacyLevel(PushConfig.uploadCount + 1);
                TaskScheduler.getInstance().submit(new PushTask() {
                    private boolean firstRun = true;

                    @Override
                    public final void execute() {
                        // Runs on TaskScheduler. Device data is refreshed first, then each absent
                        // ClientInfo field is stored as an empty string rather than left out, so
                        // the info object keeps the same set of keys.
                        DeviceHelper.refresh();
                        try {
                            ClientInfo clientInfo = new ClientInfo();
                            long timestamp = clientInfo.timestamp;
                            JSONObject info = new JSONObject();
                            String appSecretKey = StringDecryptor._se_v1("").intern();
                            String appSecret = clientInfo.appSecret;
                            info.put(appSecretKey, appSecret == null ? "" : appSecret);
                            String appKeyKey = StringDecryptor._se_v1("").intern();
                            String appKey = clientInfo.appKey;
                            info.put(appKeyKey, appKey == null ? "" : appKey);
                            String appIdKey = StringDecryptor._se_v1("").intern();
                            String appId = clientInfo.appId;
                            info.put(appIdKey, appId == null ? "" : appId);
                            String channelKey = StringDecryptor._se_v1("").intern();
                            String channel = clientInfo.channel;
                            info.put(channelKey, channel == null ? "" : channel);
                            String userIdKey = StringDecryptor._se_v1("").intern();
                            String userId = clientInfo.userId;
                            info.put(userIdKey, userId == null ? "" : userId);
                            String pushTokenKey = StringDecryptor._se_v1("").intern();
                            String pushToken = clientInfo.pushToken;
                            info.put(pushTokenKey, pushToken == null ? "" : pushToken);
                            info.put(StringDecryptor._se_v1("").intern(),
                                    StringDecryptor._se_v1("").intern());
                            String brandKey = StringDecryptor._se_v1("").intern();
                            String brand = clientInfo.brand;
                            info.put(brandKey, brand == null ? "" : brand);
                            String appVersionKey = StringDecryptor._se_v1("").intern();
                            StringBuilder builder = new StringBuilder(StringDecryptor._se_v1("").intern());
                            String appVersion = clientInfo.appVersion;
                            info.put(appVersionKey, builder.append(appVersion == null ? "" : appVersion).toString());
                            String extraKey = StringDecryptor._se_v1("").intern();
                            String extra = clientInfo.extra;
                            info.put(extraKey, extra == null ? "" : extra);
                            String serverHostKey = StringDecryptor._se_v1("").intern();
                            String serverHost = clientInfo.serverHost;
                            info.put(serverHostKey, serverHost == null ? "" : serverHost);
                            String osVersionKey = StringDecryptor._se_v1("").intern();
                            String osVersion = clientInfo.osVersion;
                            info.put(osVersionKey, osVersion == null ? "" : osVersion);
                            String deviceIdKey = StringDecryptor._se_v1("").intern();
                            String deviceId = clientInfo.deviceId;
                            info.put(deviceIdKey, deviceId == null ? "" : deviceId);
                            info.put(StringDecryptor._se_v1("").intern(), DeviceHelper.getNetworkInfo());
                            info.put(StringDecryptor._se_v1("").intern(), DeviceHelper.getStorageInfo());
                            info.put(StringDecryptor._se_v1("").intern(),
                                    TextUtils.isEmpty(clientInfo.serverUrl) ? "" : clientInfo.serverUrl);
                            String channelIdKey = StringDecryptor._se_v1("").intern();
                            String channelId = PushConfig.channelId;
                            info.put(channelIdKey, channelId == null ? "" : channelId);
                            // The service class name is added only when it differs from the
                            // default, the same rule handleStartIntent uses for the service-name
                            // file.
                            String serviceName = PushContext.Holder.getInstance().getServiceClass(PushConfig.context).getName();
                            if (!PushConstants.DEFAULT_SERVICE_NAME.equals(serviceName)) {
                                info.put(StringDecryptor._se_v1("").intern(), serviceName);
                            }
                            PushContext.Holder.getInstance();
                            // Launch information and a 1 or 0 notification-enabled flag are taken
                            // from the app context.
                            String launchInfo = PushContext.getLaunchInfo(PushConfig.context);
                            info.put(StringDecryptor._se_v1("").intern(), launchInfo);
                            info.put(StringDecryptor._se_v1("").intern(), PushChecks.isNotificationEnabled(PushConfig.context) ? 1 : 0);
                            // The app key is encoded by Encoder, and text matching a pattern from
                            // StringDecryptor is stripped from the result with replaceAll before
                            // it is stored.
                            info.put(StringDecryptor._se_v1("").intern(),
                                    Encoder.encode(PushConfig.appKey, "")
                                    .replaceAll(StringDecryptor._se_v1("").intern(), ""));
                            // The outer message wraps the info object with a fixed type value and
                            // the ClientInfo timestamp as text.
                            JSONObject message = new JSONObject();
                            message.put(StringDecryptor._se_v1("").intern(),
                                    StringDecryptor._se_v1("").intern());
                            message.put(StringDecryptor._se_v1("").intern(), String.valueOf(clientInfo.timestamp));
                            message.put(StringDecryptor._se_v1("").intern(), info);
                            String payload = message.toString();
                            LogHelper.print(StringDecryptor._se_v1("").intern().concat(String.valueOf(payload)));
                            MessageRecordStore store = MessageRecordStore.getInstance();
                            // The store is checked for null only here; the record is tagged type
                            // 5, and its time and send time both come from the ClientInfo
                            // timestamp.
                            if (store != null) {
                                store.addRecord(new CacheEntry(timestamp, payload, (byte) 5, timestamp));
                            }
                            ReplyMessage packet = new ReplyMessage();
                            packet.flags = 128;
                            // The message id comes from the ClientInfo timestamp cast to int
                            // rather than from the clock at send time.
                            packet.messageId = (int) timestamp;
                            packet.topic = StringDecryptor._se_v1("").intern();
                            packet.payload = payload;
                            packet.tag = PushConfig.clientId;
                            PushCore.Holder.getInstance().connection
                                    .send(new StringBuilder(StringDecryptor._se_v1("").intern()).append(PushConfig.clientId)
                                    .toString(), packet, false);
                            // After the send, the current region is saved through ConfigStore when
                            // Encoder.isSame reports that it differs from the saved one.
                            if (!Encoder.isSame(PushConfig.savedRegion, PushConfig.currentRegion)) {
                                ConfigStore.getInstance().setRegion(PushConfig.currentRegion);
                            }
                        } catch (Throwable th) {
                        }
                    }
                }, false, true);
            }
        } catch (Throwable th) {
        }
    }
}
