/*
 * Supplies the download cache directory and configured HTTPS connections for downloads.
 * getCachePath appends a fixed suffix to the storage path from AppContextHolder and creates that
 * directory. It returns an empty string when there is no storage path or the directory cannot be
 * made. openConnection obtains a connection from UpdateHttpClient, then sets timeouts, caching,
 * one request header and redirect following before returning it.
 */
package com.huawei.updatesdk.download;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecryptor;

import com.huawei.updatesdk.support.app.context.AppContextHolder;
import com.huawei.updatesdk.net.UpdateHttpClient;

import java.io.File;
import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import javax.net.ssl.HttpsURLConnection;

public class UpdateConnector
{

    private static volatile UpdateConnector instance;

    /**
     * Synchronized lazy creation, so concurrent first calls still yield a single instance.
     */
    public static synchronized UpdateConnector getInstance()
    {
        if (instance == null)
        {
            instance = new UpdateConnector();
        }

        return instance;
    }

    public static String getCachePath()
    {
        String tempPath = AppContextHolder.getInstance().getStoragePath();
        if (TextUtils.isEmpty(tempPath))
        {
            return "";
        }

        tempPath = new StringBuilder().append(tempPath).append(StringDecryptor._se_v1("").intern()).toString();

        File tempPathFile = new File(tempPath);
        // An existing directory is reused. If mkdirs fails, the empty string is returned, so
        // callers must check for it rather than expect a path.
        if (!tempPathFile.exists() && !tempPathFile.mkdirs())
        {
            return "";
        }

        return tempPath;
    }

    public HttpsURLConnection openConnection(String httpDownURL) throws IOException, IllegalAccessException,
            KeyManagementException, KeyStoreException, NoSuchAlgorithmException, CertificateException
    {
        HttpsURLConnection conn = UpdateHttpClient.openHttpsConnection(httpDownURL,
                AppContextHolder.getInstance().getContext());

        // Connecting waits up to 7 seconds and each read up to 10 seconds. A timeout surfaces to
        // the caller as an IOException when it connects or reads.
        conn.setConnectTimeout(7000);
        conn.setReadTimeout(10000);

        conn.setUseCaches(false);
        conn.setDoInput(true);

        String checkUrl = StringDecryptor._se_v1("").intern();
        String checkUrlContent = StringDecryptor._se_v1("").intern();
        conn.setRequestProperty(checkUrl, checkUrlContent);

        conn.setInstanceFollowRedirects(true); // 重定向

        return conn;
    }
}
