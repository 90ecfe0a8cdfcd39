package com.symenia.octofile.bean;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * Carries a web server's reply listing task files: a result code, a non-null message and a list
 * that may be null. isSuccess is true only when the code equals 0.
 */
public final class WebServerFilesResponseBean {

  public final int code;
  public final String message;
  public final List<TaskFile> data;

  public final int getCode() {
    return this.code;
  }

  public final String getMessage() {
    return this.message;
  }

  public final List<TaskFile> getData() {
    return this.data;
  }

  public final boolean isSuccess() {
    return this.code == WebServerResponseBeanKt.success;
  }

  public WebServerFilesResponseBean(int code, String message, List<TaskFile> data) {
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
