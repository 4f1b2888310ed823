/*
 * Runs one HttpRequest on the task scheduler. execute drops requests that have no URL or an
 * oversized payload, sends a GET when the payload is null and a POST otherwise, then passes the
 * reply to onResponse and posts the request back to TaskScheduler. Both transfer methods keep the
 * open connection in a shared field, so cancel and release can disconnect it mid-transfer, and
 * each method clears it in its finally block. A null reply, from a non-200 status or any I/O
 * error, is reported through onFailure and rethrown.
 */
package com.igexin.push.http;

import android.os.Process;

import apkmanager.stringen.v1.StringDecryptor;

import com.igexin.log.LogHelper;
import com.igexin.net.codec.TaskScheduler;
import com.igexin.task.scheduler.Request2;
import com.igexin.push.config.PushConfig;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpRequestTask extends Request2 {

  public static final String TAG = "";
  
  /**
   * Same value that getType returns.
   */
  public static final int TASK_TYPE = -2147483639;
  
  /**
   * Connect and read timeout of 20 s, written as the literal 20000 in both transfer methods.
   */
  private static final int TIMEOUT_MS = 20000;
  
  /**
   * Connection for the transfer in progress; it is a field so that cancel and release can abort
   * it.
   */
  private HttpURLConnection connection;
  
  public HttpRequest request;
  
  public HttpRequestTask(HttpRequest request) {
    super(0);
    this.request = request;
  }
  
  private byte[] httpGet(String url) {
    InputStream inputStream = null;
    ByteArrayOutputStream byteArrayOutputStream = null;
    try {
      this.connection = (HttpURLConnection)(new URL(url)).openConnection();
      this.connection.setConnectTimeout(20000);
      this.connection.setReadTimeout(20000);
      this.connection.setRequestMethod(StringDecryptor._se_v1("").intern());
      this.connection.setDoInput(true);
      // HttpURLConnection.getInputStream throws for error statuses, which lands in the catch and
      // yields null, so the 200 check below only rejects codes that don't throw here.
      inputStream = this.connection.getInputStream();
      byteArrayOutputStream = new ByteArrayOutputStream();
      if (this.connection.getResponseCode() != 200)
        return null;
      byte[] buffer = new byte[1024];
      // Copies the body in 1 KB chunks until read returns -1 at end of stream.
      while (true) {
        int count = inputStream.read(buffer);
        if (count == -1)
          break; 
        byteArrayOutputStream.write(buffer, 0, count);
      } 
      return byteArrayOutputStream.toByteArray();
    } catch (Exception exception) {
      return null;
    } finally {
      if (inputStream != null)
        try {
          inputStream.close();
        } catch (Exception exception) {} 
      if (byteArrayOutputStream != null)
        try {
          byteArrayOutputStream.close();
        } catch (Exception exception) {} 
      // Runs on every path, so the shared connection field is cleared even after a failure.
      disconnect();
    } 
  }
  
  private byte[] httpPost(String url, byte[] payload) {
    DataOutputStream dataOutputStream = null;
    InputStream inputStream = null;
    ByteArrayOutputStream byteArrayOutputStream = null;
    try {
      this.connection = (HttpURLConnection)(new URL(url)).openConnection();
      this.connection.setDoInput(true);
      this.connection.setDoOutput(true);
      this.connection.setRequestMethod(StringDecryptor._se_v1("").intern());
      this.connection.setUseCaches(false);
      this.connection.setInstanceFollowRedirects(true);
      this.connection.setRequestProperty(StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern());
      this.connection.setConnectTimeout(20000);
      this.connection.setReadTimeout(20000);
      this.connection.connect();
      dataOutputStream = new DataOutputStream(this.connection.getOutputStream());
      // payload must be non-null; execute only calls this method when it is.
      dataOutputStream.write(payload, 0, payload.length);
      dataOutputStream.flush();
      // A non-200 reply yields null, which execute turns into a failure.
      if (this.connection.getResponseCode() != 200)
        return null;
      inputStream = this.connection.getInputStream();
      byteArrayOutputStream = new ByteArrayOutputStream();
      byte[] buffer = new byte[1024];
      while (true) {
        int count = inputStream.read(buffer);
        if (count == -1)
          break; 
        byteArrayOutputStream.write(buffer, 0, count);
      } 
      return byteArrayOutputStream.toByteArray();
    } catch (Exception exception) {
      return null;
    } finally {
      if (dataOutputStream != null)
        try {
          dataOutputStream.close();
        } catch (Exception exception) {} 
      if (inputStream != null)
        try {
          inputStream.close();
        } catch (Exception exception) {} 
      if (byteArrayOutputStream != null)
        try {
          byteArrayOutputStream.close();
        } catch (Exception exception) {} 
      disconnect();
    } 
  }
  
  private void disconnect() {
    HttpURLConnection httpURLConnection = this.connection;
    if (httpURLConnection != null)
      try {
        httpURLConnection.disconnect();
        // The field is only cleared when disconnect does not throw.
        this.connection = null;
      } catch (Exception exception) {} 
  }
  
  @Override
  public final void cancel() {
    super.cancel();
    // Closing the connection aborts any transfer still in flight.
    disconnect();
  }
  
  @Override
  public final void execute() throws Exception {
    super.execute();
    // Priority 10 is Android's background level, so the blocking network work yields to foreground
    // threads.
    Process.setThreadPriority(10);
    // A payload larger than the configured limit (in KB) is not sent.
    if (this.request == null || this.request.url == null || (this.request.payload != null && this.request.payload.length > PushConfig.maxPayloadKb * 1024)) {
      // Example: with a limit of 64, a 70,000-byte payload exceeds 65,536 and is discarded without
      // a network call.
      discard();
      LogHelper.debug(TAG + StringDecryptor._se_v1("").intern());
      return;
    } 
    String url = this.request.url;
    byte[] payload = this.request.payload;
    byte[] response;
    try {
      if (payload == null) {
        response = httpGet(url);
      } else {
        response = httpPost(url, payload);
      } 
    } catch (Exception exception) {
      this.request.onFailure(exception);
      throw exception;
    } 
    // Both transfer methods swallow their own exceptions and return null, so this is the usual
    // failure path.
    if (response == null) {
      Exception exception = new Exception(StringDecryptor._se_v1("").intern());
      this.request.onFailure(exception);
      throw HttpRequestTask.<RuntimeException>sneakyThrow(exception);
    } 
    try {
      this.request.onResponse(response);
      // After onResponse has run, the request is posted to the scheduler and the scheduler is
      // woken so it handles the result.
      TaskScheduler.getInstance().post(this.request);
      TaskScheduler.getInstance().wakeUp();
      return;
    } catch (Exception exception) {
      this.request.onFailure(exception);
      throw exception;
    } 
  }
  
  @Override
  public final int getType() {
    return -2147483639;
  }
  
  @Override
  public final void markDone() {
    this.done = true;
  }
  
  @Override
  public final void release() {
    // Only the connection is closed; the request itself stays referenced.
    disconnect();
  }
  
  @Override
  public final void onComplete() {}
  
  // Rethrows a checked exception without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
