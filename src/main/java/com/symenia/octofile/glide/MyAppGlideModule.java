/*
 * Registers ApkIconLoaderFactory with Glide so Uri models can load as Drawables; prepend places
 * this loader ahead of Glide's existing Uri-to-Drawable loaders, so it is tried first.
 */
package com.symenia.octofile.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import app.apkicon.ApkIconLoaderFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

@GlideModule
public final class MyAppGlideModule extends AppGlideModule {
  @Override
  public void registerComponents(final Context context, final Glide glide, final Registry registry) {
    registry.prepend(Uri.class, Drawable.class, new ApkIconLoaderFactory(context));
  }
}
