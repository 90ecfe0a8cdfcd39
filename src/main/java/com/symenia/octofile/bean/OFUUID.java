package com.symenia.octofile.bean;

import java.util.UUID;

import t.q.c.h;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class OFUUID {

  public final static class Companion {

    /**
     * Each call makes a new random value; nothing is cached.
     */
    public final String getUUID() {
      String uuid = UUID.randomUUID().toString();
      h.b(uuid, "UUID.randomUUID().toString()");
      return t.w.h.u(uuid, "-", "", false, 4);
    }

    public Companion() {
    }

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
