package com.symenia.octofile.bean;

/**
 * Result codes that the response beans compare against; only success is checked there.
 */
public final class WebServerResponseBeanKt {

  public static final int success = 0;
  public static final int unsupported = 1000;
  public static final int verification_failed = 1001;
}
