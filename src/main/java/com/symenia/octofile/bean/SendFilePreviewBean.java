/*
 * Holds a file to send together with its display name and size in bytes, and checks on
 * construction that neither the file nor the name is null.
 */
package com.symenia.octofile.bean;

import kotlin.jvm.internal.Intrinsics;

public final class SendFilePreviewBean {

  public final SendFileBean file;
  public final String name;
  public final long size;

  @Override
  public boolean equals(Object other) {
    // Equality compares the file reference only, so name and size play no part; hashCode stays
    // consistent with this because the same reference always gives the same hash.
    return other instanceof SendFilePreviewBean && this.file == ((SendFilePreviewBean) other).file;
  }

  public final long getSize() {
    return this.size;
  }

  public final String getName() {
    return this.name;
  }

  public final SendFileBean getFile() {
    return this.file;
  }

  @Override
  public int hashCode() {
    return this.file.hashCode();
  }

  public SendFilePreviewBean(SendFileBean file, String name, long size) {
    super();
    if (file == null) {
      Intrinsics.checkNotNullParameter(file, "file");
      throw null;
    }
    if (name == null) {
      Intrinsics.checkNotNullParameter(name, "name");
      throw null;
    }
    this.file = file;
    this.name = name;
    this.size = size;
  }
}
