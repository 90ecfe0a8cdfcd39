/*
 * Subclass of j_2 that hands out ApkRequestBuilder instances. a builds them, and the other builder
 * methods start from a or c and cast the result back. r makes sure that the options passed up to
 * the superclass are always an ApkRequestOptions.
 */
package app.apkicon;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import o.d.a.i;
import o.d.a.j_2;
import o.d.a.o.h;
import o.d.a.o.m_2;

/**
 * 图片请求管理
 */
public class ApkRequestManager extends j_2 {
    
    public ApkRequestManager(@NonNull o.d.a.c glide, @NonNull h lifecycle, @NonNull m_2 treeNode, @NonNull Context context) {super(glide, lifecycle, treeNode, context);}
    
    @CheckResult @NonNull @Override public <ResourceType> i<ResourceType> a(@NonNull Class<ResourceType> dataClass) {
        // d and e_2 are inherited fields that are passed through to the builder's constructor.
        return new ApkRequestBuilder<ResourceType>(d, this, dataClass, e_2);
    }
    @CheckResult @NonNull @Override public i<Bitmap> b() { return (ApkRequestBuilder<Bitmap>) a(Bitmap.class).B_2(j_2.o_3); }
    @CheckResult @NonNull @Override public i<Drawable> c() { return (ApkRequestBuilder<Drawable>) super.c(); }
    @CheckResult @NonNull @Override public i<Drawable> e(@Nullable Drawable model) { return (ApkRequestBuilder<Drawable>) c().G(model);}
    @CheckResult @NonNull @Override public i<Drawable> f(@Nullable Uri uri) {
        i<Drawable> builder = c();
        // H returns the same builder, so its result can be ignored here.
        builder.H(uri);
        return (ApkRequestBuilder<Drawable>) builder;
    }
    @CheckResult @NonNull @Override public i<Drawable> g(@DrawableRes @RawRes @Nullable Integer resourceId) { return (ApkRequestBuilder<Drawable>) c().I(resourceId);}

    @Override public void r(@NonNull o.d.a.r.e requestOptions) {
        // Plain options are copied into a fresh ApkRequestOptions through b, while an
        // ApkRequestOptions is passed on as it is.
        if (requestOptions instanceof ApkRequestOptions) {
            super.r(requestOptions);
        } else {
            super.r(new ApkRequestOptions().b(requestOptions));
        }
    }
}
