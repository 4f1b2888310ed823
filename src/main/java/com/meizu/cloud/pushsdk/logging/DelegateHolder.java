/*
 * Holds a required default delegate and returns the override instead whenever one is set; the
 * constructor rejects a null default with a RuntimeException.
 */
package com.meizu.cloud.pushsdk.logging;

import apkmanager.stringen.v1.StringDecryptor;

public class DelegateHolder<T> {

  private T overrideDelegate;
  private T defaultDelegate;

  public DelegateHolder(T defaultDelegate) {
    if (defaultDelegate  == null) {
      throw new RuntimeException(StringDecryptor._se_v1("").intern());
    }
    this.defaultDelegate = defaultDelegate;
  }

  public T getDelegate() {
    return overrideDelegate != null ? overrideDelegate : defaultDelegate;
  }

}
