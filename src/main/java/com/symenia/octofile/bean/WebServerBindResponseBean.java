package com.symenia.octofile.bean;

import com.symenia.octofile.bean.database.Equipment;

import kotlin.jvm.internal.Intrinsics;

/**
 * Carries a web server's reply to a bind request: a result code, a message and an Equipment record
 * that may be null. isSuccess is true only when the code equals 0, the success constant.
 */
public final class WebServerBindResponseBean {

  public final int code;
  public final String message;
  public final Equipment data;

  public final int getCode() {
    return this.code;
  }

  public final String getMessage() {
    return this.message;
  }

  public final Equipment getData() {
    return this.data;
  }

  public final boolean isSuccess() {
    return this.code == WebServerResponseBeanKt.success;
  }

  public WebServerBindResponseBean(int code, String message, Equipment data) {
    super();
    if (message == null) {
      Intrinsics.checkNotNullParameter(message, "message");
      throw null;
    }
    this.code = code;
    this.message = message;
    this.data = data;
  }
}
