/*
 * Holds the task step's reply: a status code, a message and, in data, the served task's id;
 * isSuccess checks the code against the shared success value.
 */
package com.symenia.octofile.bean;

import kotlin.jvm.internal.Intrinsics;

/**
 * Response of the task step: data is the id of the task the device serves.
 */
public final class WebServerTaskResponseBean {

  public final int code;
  public final String message;
  public final String data;

  public final int getCode() {
    return this.code;
  }

  public final String getMessage() {
    return this.message;
  }

  public final String getData() {
    return this.data;
  }

  /**
   * Only the code decides success; data may still be null.
   */
  public final boolean isSuccess() {
    return this.code == WebServerResponseBeanKt.success;
  }

  public WebServerTaskResponseBean(int code, String message, String data) {
    super();
    // A null message makes the Kotlin null check throw, so no response exists without one.
    if (message == null) {
      Intrinsics.checkNotNullParameter(message, "message");
      throw null;
    }
    this.code = code;
    this.message = message;
    this.data = data;
  }
}
