/*
 * Represents one HTTP call for HttpRequestTask to run: the constructor logs and stores the URL,
 * and a non-null payload turns the call into a POST. After a transfer, onResponse sets success
 * from the reply bytes. Subclasses override onResponse and onFailure to act on the outcome.
 */
package com.igexin.push.http;

import apkmanager.stringen.v1.StringDecryptor;

import com.igexin.log.LogHelper;
import com.igexin.base.core.task.Request;

import java.io.InputStream;

public abstract class HttpRequest extends Request {
  public static final String LOG_TAG = "";
  
  /**
   * Request body; null makes HttpRequestTask send a GET, and a length over PushConfig.maxPayloadKb
   * KB makes it discard the request.
   */
  public byte[] payload;
  
  public InputStream stream;
  
  public long contentLength;
  
  public boolean success;
  
  public boolean allowRetry = true;
  
  public boolean failOnError = true;
  
  public boolean verifyResponse = true;
  
  public String url;
  
  public HttpRequest(String url) {
    String text = String.valueOf(url);
    LogHelper.debug(StringDecryptor._se_v1("").intern().concat(text));
    this.url = url;
  }
  
  private void setStream(InputStream stream, long contentLength) {
    this.stream = stream;
    this.contentLength = contentLength;
  }
  
  private String getUrl() {
    return this.url;
  }
  
  private void setPayload(byte[] payload) {
    this.payload = payload;
  }
  
  private byte[] getPayload() {
    return this.payload;
  }
  
  private InputStream getStream() {
    return this.stream;
  }
  
  private long getContentLength() {
    return this.contentLength;
  }
  
  @Override
  public final void onBegin() {}
  
  public void onFailure(Exception exception) {}
  
  public void onResponse(byte[] response) throws Exception {
    // Reset first so that a null or too-short reply leaves the request marked unsuccessful.
    this.success = false;
    if (response == null)
      return; 
    new String(response);
    LogHelper.debug(StringDecryptor._se_v1("").intern() + new String(response));
    // At least seven bytes are needed for indexes 5 and 6 to exist; a 6-byte reply returns here
    // with success still false.
    if (response.length < 7)
      return; 
    // Success when bytes 5 and 6 read "ok".
    if (response[5] == 111 && response[6] == 107)
      this.success = true; 
  }
}
