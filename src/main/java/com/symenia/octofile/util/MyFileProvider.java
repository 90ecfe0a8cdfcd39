package com.symenia.octofile.util;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import org.jetbrains.annotations.NotNull;

import java.io.File;

/**
 * File provider that hands out content URIs from Android N on and plain file URIs before.
 */
@SuppressWarnings("unused")
public final class MyFileProvider extends FileProvider {

    public static Uri getFileUri(Context mContext, @NotNull File file) {
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority is the package name plus ".provider". It has to match the provider's
            // authority in the manifest, or getUriForFile throws.
            uri = FileProvider.getUriForFile(mContext, (mContext.getPackageName() + ".provider"), file);
        } else {
            uri = Uri.fromFile(file);
        }
        return uri;
    }
}
