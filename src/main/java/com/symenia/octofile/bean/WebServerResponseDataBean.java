package com.symenia.octofile.bean;

/**
 * Declares an empty final class that has no fields or methods.
 */
public final class WebServerResponseDataBean {
}
