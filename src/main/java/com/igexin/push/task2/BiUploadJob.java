/*
 * Uploads stored date history. When FileStore returns a non-empty string, its bytes go into a
 * BiUploadTask aimed at the configured BI upload URL, which is wrapped in HttpRequestTask2 and
 * submitted to TaskScheduler. An empty or missing history sends nothing, and any throwable is
 * logged rather than propagated.
 */
package com.igexin.push.task2;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecryptor;

import com.igexin.log.LogHelper;
import com.igexin.net.codec.TaskScheduler;
import com.igexin.push.config.SDKUrlConfig;
import com.igexin.push.core.task.BiUploadTask;
import com.igexin.push.http.HttpRequestTask2;
import com.igexin.push.task.PushTask;
import com.igexin.push.util.FileStore;

final class BiUploadJob extends PushTask {
  public final BiUploadScheduler scheduler;
  
  public BiUploadJob(BiUploadScheduler scheduler) {
    this.scheduler = scheduler;
  }
  
  @Override
  public final void execute() {
    try {
      String history = FileStore.readDateHistory();
      if (!TextUtils.isEmpty(history)) {
        BiUploadTask biUploadTask = new BiUploadTask(SDKUrlConfig.getBiUploadServiceUrl(), history.getBytes());
        TaskScheduler.getInstance().submit(new HttpRequestTask2(biUploadTask), false, true);
      } 
      return;
    } catch (Throwable throwable) {
      LogHelper.debug(StringDecryptor._se_v1("").intern() + throwable.toString());
      return;
    } 
  }
}
