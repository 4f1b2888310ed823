/*
 * Builds and runs configuration HTTP requests against a server chosen by ServerManager, and
 * returns whatever HttpExecutor.execute gives back for the built request. requestWithSdkInfo takes
 * its URL and identity fields from an SdkInfo and only forwards a dismiss map to its callback.
 * requestWithCallback uses the app and client ids from IdManager and confirms the server on
 * success. On an IOException it switches to another server and calls itself again; otherwise it
 * passes the error to the listener.
 */
package com.getui.gtc.request;

import android.text.TextUtils;

import apkmanager.stringen.v1.H9e64959a;

import com.getui.gtc.api.SdkInfo;
import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.constants.IdManager;
import com.getui.gtc.util.log.ErrorLogger;
import com.getui.gtc.server.ServerManager;

import java.io.IOException;
import java.util.Map;

/**
 * 与服务器交互的请求封装
 */
public final class ServerRequests {

    /**
     * A non-empty URL in the SdkInfo takes priority; otherwise the chosen server is formatted into
     * the default URL. Failures are only logged, and errors are dropped.
     */
    public static Map<String, String> requestWithSdkInfo(final SdkInfo sdkInfo, final MapCallback callback) {
        // 选择一个服务器
        String server = ServerManager.getServer(H9e64959a._se_v1("").intern());
        // 构建请求器
        HttpRequest req = new HttpRequest.Builder()
                .setUrl(TextUtils.isEmpty(sdkInfo.getPsUrl()) ? String.format(H9e64959a._se_v1("").intern(), server) : sdkInfo.getPsUrl())
                .setModuleName(sdkInfo.getModuleName())
                .setCid(sdkInfo.getCid())
                .setVersion(sdkInfo.getVersion())
                .setAppid(sdkInfo.getAppid())
                .build()
                .setListener(new ConfigListener() {
                    @Override
                    public void onFailure(String reason) {
                        ErrorLogger.log(H9e64959a._se_v1("").intern().concat(String.valueOf(reason)));
                    }

                    @Override
                    public void onSuccess(Map<String, String> result, Map<String, String> dismiss) {
                        // The callback fires only for a success that has no result map but does
                        // have a dismiss map. A success that carries a result map is ignored here.
                        if (result == null && dismiss != null) {
                            if (callback != null) {
                                callback.onResult(dismiss);
                            }
                        }
                    }

                    @Override
                    public void onError(Exception e) {

                    }
                })
                .finish();

        // 执行请求
        return HttpExecutor.execute(GtcProvider.context(), req);
    }

    /**
     * server is captured before the request is built, so the listener confirms or switches that
     * same server rather than whatever is current later.
     */
    public static Map<String, String> requestWithCallback(final ConfigListener listener) {
        // 选择一个服务器
        String server = ServerManager.getServer(H9e64959a._se_v1("").intern());
        // 构建请求器
        HttpRequest req = new HttpRequest.Builder()
                .setModuleName(H9e64959a._se_v1("").intern())
                .setUrl(String.format(H9e64959a._se_v1("").intern(), server))
                .setAppid(IdManager.appId)
                .setCid(IdManager.clientId)
                .setVersion(H9e64959a._se_v1("").intern())
                .build()
                .setListener(new ConfigListener() {
                    @Override
                    public void onFailure(String reason) {
                        ErrorLogger.log(H9e64959a._se_v1("").intern().concat(String.valueOf(reason)));
                        if (listener != null) {
                            listener.onFailure(reason);
                        }
                    }

                    @Override
                    public void onSuccess(Map<String, String> result, Map<String, String> dismiss) {
                        // 确认当前服务器可用
                        ServerManager.confirmServer(H9e64959a._se_v1("").intern(), server);
                        if (listener != null) {
                            listener.onSuccess(result, dismiss);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        // 转换服务器，并重新请求
                        if (e instanceof IOException) {
                            String serverKey = H9e64959a._se_v1("").intern();
                            // When switchServer reports a switch, the request is rebuilt against
                            // the new server by recursion, and the listener is left to that retry;
                            // the retry's returned map is discarded. If no switch happens, or the
                            // error is not an IOException, the listener receives the error.
                            if (ServerManager.switchServer(serverKey, server)) {
                                ErrorLogger.log(new StringBuilder().append(H9e64959a._se_v1("").intern()).append(server).append(H9e64959a._se_v1("").intern()).append(ServerManager.getServer(serverKey)).toString());
                                requestWithCallback(listener);
                                return;
                            }
                        }
                        if (listener != null) {
                            listener.onError(e);
                        }
                    }
                })
                .finish();

        // 执行请求
        return HttpExecutor.execute(GtcProvider.context(), req);
    }

    /**
     * Receives the dismiss map delivered by requestWithSdkInfo.
     */
    public interface MapCallback {
        void onResult(Map<String, String> arResult);
    }
}
