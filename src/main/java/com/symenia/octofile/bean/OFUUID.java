/*
 * Produces random identifiers: a random UUID string with its hyphens stripped, for example a
 * 36-character UUID becomes 32 hex characters.
 */
package com.symenia.octofile.bean;

import java.util.UUID;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class OFUUID {

  public final static class Companion {

    public final String getUUID() {
      String uuid = UUID.randomUUID().toString();
      Intrinsics.checkNotNullExpressionValue(uuid, "UUID.randomUUID().toString()");
      return StringsKt.replace(uuid, "-", "", false);
    }

    public Companion() {
    }

    /**
     * The marker argument is ignored; it only gives the static Companion field a distinct
     * constructor to call.
     */
    public Companion(DefaultConstructorMarker marker) {
      this();
    }
  }

  public static final OFUUID.Companion Companion = new OFUUID.Companion(null);

  /** The companion's call, for Kotlin callers. */
  public static String getUUID() {
    return Companion.getUUID();
  }
}
