package com.symenia.octofile.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import app.apkicon.ApkIconLoaderFactory;

import o.d.a.c;
import o.d.a.h;
import o.d.a.p.a;

public final class MyAppGlideModule extends a {
  @Override
  public void b(final Context context, final c glide, final h registry) {
    // Uri.class and Drawable.class are paired with an ApkIconLoaderFactory built from the given
    // context.
    registry.c(Uri.class, Drawable.class, new ApkIconLoaderFactory(context));
  }
}
