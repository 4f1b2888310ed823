/*
 * Sends one update-check request over HTTP on a background thread, retries on some failures, and
 * hands the parsed response to a callback. runOn starts the AsyncTask, and doInBackground runs
 * requestWithRetries, which calls executeRequest repeatedly while shouldRetry allows. Each attempt
 * maps its outcome to a numeric response code and an error cause, either directly or through
 * handleException. The final response is stored in result so onPostExecute can pass it to
 * notifyResult on the main thread. retryCount and connection are instance state that the attempts
 * and cancelRequest share.
 */
package com.huawei.updatesdk.net.task;

import android.os.AsyncTask;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecryptor;

import com.huawei.updatesdk.log.UpdateLog;
import com.huawei.updatesdk.net.UpdateHttpClient;
import com.huawei.updatesdk.strings.StringCodec;
import com.huawei.updatesdk.framework.base.utils.network.NetworkUtil;
import com.huawei.updatesdk.support.app.context.AppContextHolder;
import com.huawei.updatesdk.framework.store.request.bean.Request2;
import com.huawei.updatesdk.framework.store.request.bean.RequestCallback;
import com.huawei.updatesdk.framework.store.request.bean.Response2;
import com.huawei.updatesdk.framework.store.request.bean.Response2.ErrorCode;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.concurrent.Executor;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

public class UpdateCheckTask extends AsyncTask<Request2, Void, Response2> {
    /**
     * doInBackground ignores its argument array and reads this field, so the request passed here
     * is the one that is sent.
     */
    public Request2 request = null;
    private RequestCallback listener = null;
    /**
     * Written by requestWithRetries on the background thread and read by deliverResult after
     * onPostExecute.
     */
    private Response2 result = null;
    /**
     * Holds the client of the attempt in progress so cancelRequest can disconnect it; each attempt
     * replaces it.
     */
    private UpdateHttpClient connection = null;
    /**
     * Never reset, so it counts every retry made by this task instance, and its value appears in
     * the log lines.
     */
    private int retryCount = 0;

    public UpdateCheckTask(Request2 request, RequestCallback listener) {
        this.request = request;
        this.listener = listener;
    }

    /**
     * If fromJson throws, the response code is left as it was rather than set to 0, and the partly
     * filled object is still returned.
     */
    private Response2 parseResponse(String response, Response2 response2) {
        try {
            response2.fromJson(new JSONObject(response));
            response2.setResponseCode(0);
        } catch (Exception e) {
            UpdateLog.logError(StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern(), e);
        }
        return response2;
    }

    /**
     * Does nothing when no response object exists, which happens when creating it in
     * executeRequest threw.
     */
    private void setError(Response2 response2, int i, Response2.ErrorCode errorCode, Throwable th) {
        if (response2 != null) {
            response2.setResponseCode(i);
            response2.setErrorCause(errorCode);
            response2.setReason(th.toString());
        }
    }

    /**
     * Order matters: SocketTimeoutException is a subclass of InterruptedIOException, so the
     * timeout branch must come first to give code 2 instead of 0. Codes 1 and 2 are the ones
     * shouldRetry retries. Unlisted throwables only record the reason and keep whatever code the
     * response already had.
     */
    private void handleException(Response2 response2, Throwable th, String str) {
        ErrorCode errorCode;
        int responseCode = 1;
        if (th instanceof ConnectException) {
            errorCode = ErrorCode.CONNECT_FAILED;
            setError(response2, responseCode, errorCode, th);
        } else if ((th instanceof SocketTimeoutException) || (th instanceof ConnectTimeoutException)) {
            responseCode = 2;
            errorCode = ErrorCode.CONNECT_FAILED;
            setError(response2, responseCode, errorCode, th);
        } else if (th instanceof IllegalArgumentException) {
            responseCode = 5;
            errorCode = ErrorCode.INVALID_PARAM;
            setError(response2, responseCode, errorCode, th);
        } else if (th instanceof IllegalAccessException) {
            errorCode = ErrorCode.UNEXPECTED_ERROR;
            setError(response2, responseCode, errorCode, th);
        } else if (th instanceof ArrayIndexOutOfBoundsException) {
            responseCode = 6;
            errorCode = ErrorCode.INDEX_OUT_OF_BOUNDS;
            setError(response2, responseCode, errorCode, th);
        } else if ((th instanceof InterruptedException) || (th instanceof InterruptedIOException)) {
            setError(response2, 0, ErrorCode.INTERRUPTED, th);
            UpdateLog.logError(StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern());
        } else if (th instanceof IOException) {
            errorCode = ErrorCode.IO_ERROR;
            setError(response2, responseCode, errorCode, th);
        } else {
            if (response2 != null) {
                response2.setReason(th.toString());
            }
        }
        logError(str, th);
    }

    private void logError(String str, Throwable th) {
        // Combines the exception class, the URL, the request method and the retry count, then logs
        // it once with the stack trace and once as plain text.
        String message = StringDecryptor._se_v1("").intern() + StringDecryptor._se_v1("").intern() + th.getClass().getName() + StringDecryptor._se_v1("").intern() + str + StringDecryptor._se_v1("").intern() + this.request.getMethod() + StringDecryptor._se_v1("").intern() + this.retryCount;
        String tag = StringDecryptor._se_v1("").intern();
        UpdateLog.logError(tag, message, th);
        UpdateLog.logError(tag, StringDecryptor._se_v1("").intern() + message);
    }

    private boolean isEmptyOrInvalid(String str) {
        // TextUtils.isEmpty is true for both null and "", so a missing body is also treated as
        // invalid.
        return TextUtils.isEmpty(str) || !StringCodec.startsAndEndsWithMarkers(str);
    }

    private void logMessage(String str) {
        boolean isEmpty = TextUtils.isEmpty(str);
        String tag = StringDecryptor._se_v1("").intern();
        // Picks one of two messages depending on whether the body was empty or only lacked the
        // expected markers.
        String message = isEmpty ? StringDecryptor._se_v1("").intern() : StringDecryptor._se_v1("").intern();
        UpdateLog.logError(tag, message);
    }

    private void notifyResult(Response2 response2) {
        String prefix = StringDecryptor._se_v1("").intern();
        // Nothing is delivered once the task is cancelled or when there is no listener.
        if (!isCancelled() && this.listener != null) {
            // A null response is replaced so the listener always gets an object, with response
            // code 1 either way.
            if (response2 == null) {
                String tag = StringDecryptor._se_v1("").intern();
                UpdateLog.logWarn(tag, StringDecryptor._se_v1("").intern());
                try {
                    response2 = TypeRegistry.createInstance(this.request.getMethod());
                } catch (InstantiationException | IllegalAccessException e) {
                    UpdateLog.logError(tag, prefix + this.request.getMethod(), e);
                }
                if (response2 != null) {
                    response2.setErrorCause(ErrorCode.UNEXPECTED_ERROR);
                } else {
                    Response2 response22 = new Response2();
                    response22.setErrorCause(ErrorCode.INVALID_PARAM);
                    response2 = response22;
                }
                response2.setResponseCode(1);
            }
            this.listener.onResult(this.request, response2);
        }
    }

    private boolean shouldRetry(Response2 response2) {
        if (isCancelled()) {
            return false;
        }
        // Only connection failures (1) and timeouts (2) are retried.
        if (response2.getResponseCode() != 1 && response2.getResponseCode() != 2) {
            return false;
        }
        // the count before incrementing decides, so up to three retries are made
        int previousCount = this.retryCount++;
        String tag = StringDecryptor._se_v1("").intern();
        String separator = StringDecryptor._se_v1("").intern();
        // Example: the attempts fail with code 1 and the count goes 0→1, 1→2, 2→3, so each returns
        // true; the fourth failure sees 3 and stops, which makes four attempts in total.
        if (previousCount >= 3) {
            UpdateLog.logInfo(tag, StringDecryptor._se_v1("").intern() + this.retryCount + separator + response2.getResponseCode());
            return false;
        }
        UpdateLog.logInfo(tag, StringDecryptor._se_v1("").intern() + this.retryCount + separator + response2.getResponseCode());
        return true;
    }

    private String getClientId() {
        String userAgent = com.huawei.updatesdk.net.support.UserAgent.a();
        // Falls back to a fixed value when the user-agent helper returns null or an empty string.
        return TextUtils.isEmpty(userAgent) ? StringDecryptor._se_v1("").intern() : userAgent;
    }

    private void deliverResult() {
        notifyResult(this.result);
    }

    /**
     * Performs one attempt and never throws; every path returns a non-null response whose code
     * tells the caller how it ended.
     */
    public Response2 executeRequest() {
        String bodySeparator = StringDecryptor._se_v1("").intern();
        String urlSeparator = StringDecryptor._se_v1("").intern();
        String tag = StringDecryptor._se_v1("").intern();
        String url = null;
        Response2 response2 = null;
        try {
            // Created before anything else so every later exit, including the no-network one,
            // returns the type registered for this method.
            response2 = TypeRegistry.createInstance(this.request.getMethod());
            if (!NetworkUtil.hasActiveNetwork(AppContextHolder.getInstance().getContext())) {
                // Code 3 is not retried by shouldRetry, so a missing network ends the loop at
                // once.
                response2.setResponseCode(3);
                response2.setErrorCause(ErrorCode.NO_NETWORK);
                return response2;
            }
            String body = this.request.getRequestBody();
            url = this.request.getUrl();
            UpdateLog.logInfo(tag, StringDecryptor._se_v1("").intern() + this.request.getMethod() + urlSeparator + url + bodySeparator + body);
            UpdateHttpClient client = new UpdateHttpClient();
            this.connection = client;
            UpdateHttpClient.HttpResult post = client.post(url, body, StringDecryptor._se_v1("").intern(), getClientId(), AppContextHolder.getInstance().getContext());
            String responseBody = post.getContent();
            response2.setHttpStatusCode(post.getResponseCode());
            UpdateLog.logInfo(tag, StringDecryptor._se_v1("").intern() + response2.getHttpStatusCode());
            // 5xx responses are returned without reading the body
            if (post.getResponseCode() / 100 == 5) {
                response2.setResponseCode(0);
                return response2;
            }
            // Code 1 here makes an empty or unmarked body retryable, like a connection failure.
            if (isEmptyOrInvalid(responseBody)) {
                response2.setResponseCode(1);
                response2.setErrorCause(ErrorCode.INVALID_RESPONSE);
                logMessage(responseBody);
                return response2;
            }
            response2 = parseResponse(responseBody, response2);
            UpdateLog.logInfo(tag, StringDecryptor._se_v1("").intern() + this.request.getMethod() + urlSeparator + url + bodySeparator + body + StringDecryptor._se_v1("").intern() + response2.toJson());
            return response2;
        } catch (Throwable th) {
            handleException(response2, th, url);
        }
        // Reached only after an exception; if response creation itself threw, a plain response
        // with code 5 is returned instead.
        if (response2 == null) {
            response2 = new Response2();
            response2.setResponseCode(5);
            response2.setErrorCause(ErrorCode.INVALID_PARAM);
        }
        return response2;
    }

    @Override
    public Response2 doInBackground(Request2... requests) {
        UpdateLog.logInfo(StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern() + this.request.getMethod());
        // Called with this task before the request starts; onPostExecute later removes the task
        // from the collection returned by the no-argument overload.
        com.huawei.updatesdk.net.support.TaskManager.a(this);
        Response2 requestWithRetries = requestWithRetries();
        if (this.listener != null) {
            // Runs on the background thread, before onPostExecute, with the same response the
            // main-thread callback will get.
            this.listener.onBackgroundResult(this.request, requestWithRetries);
        }
        return requestWithRetries;
    }

    @Override
    public void onPostExecute(Response2 response2) {
        UpdateLog.logInfo(StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern() + this.request.getMethod());
        com.huawei.updatesdk.net.support.TaskManager.a().remove(this);
        // Delivers the stored result field rather than the parameter; requestWithRetries sets both
        // to the same object.
        deliverResult();
    }

    public final void runOn(Executor executor) {
        executeOnExecutor(executor, new Request2[]{this.request});
    }

    public void cancelRequest() {
        // Reads the field into a local first so the null check and the disconnect act on the same
        // client.
        UpdateHttpClient client = this.connection;
        if (client != null) {
            client.disconnect();
            this.connection = null;
        }
    }

    public final Response2 requestWithRetries() {
        Response2 response2 = null;
        do {
            // The log line runs only from the second attempt on, since retryCount is still 0
            // before the first.
            if (this.retryCount > 0 && response2 != null) {
                String message = StringDecryptor._se_v1("").intern() + response2.getResponseCode() + StringDecryptor._se_v1("").intern() + this.retryCount;
                UpdateLog.logInfo(StringDecryptor._se_v1("").intern(), message);
            }
            response2 = executeRequest();
        } while (shouldRetry(response2));
        this.result = response2;
        return response2;
    }
}
