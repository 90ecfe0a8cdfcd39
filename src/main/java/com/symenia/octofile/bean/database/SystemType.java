/*
 * Maps each platform kind to a fixed integer code, with 0 meaning unknown.
 */
package com.symenia.octofile.bean.database;

public enum SystemType {
  UNKNOWN(0),
  IOS(1),
  Android(2),
  MacOS(3),
  Windows(4),
  Html(5);

  public final int value;

  SystemType(int value) {
    this.value = value;
  }

  public final int getValue() {
    return this.value;
  }
}
