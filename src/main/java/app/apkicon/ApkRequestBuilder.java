/*
 * Overrides methods of its superclass i so that chained calls keep returning an ApkRequestBuilder.
 * Most overrides delegate to the superclass and cast the result. A, G, H and J instead set the
 * inherited fields I, J and L directly and return this, or in G's case the result of B_2. clone
 * and e_3 both copy through super.clone(), so a copy keeps this subclass.
 */
package app.apkicon;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import java.util.ArrayList;

import o.d.a.i;
import o.d.a.j_2;
import o.d.a.n.m_2;
import o.d.a.n.n;
import o.d.a.n.s_2;
import o.d.a.n.u.k;
import o.d.a.n.w.c.l;

/**
 * 图片加载请求构造器
 */
public class ApkRequestBuilder<TranscodeType> extends i<TranscodeType> implements Cloneable {

    public ApkRequestBuilder(@NonNull o.d.a.c glide, @NonNull j_2 requestManager,
            @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    @CheckResult
    @NonNull
    public i A(@Nullable o.d.a.r.d listener) {
        // A null listener is ignored. Otherwise the list J is created on first use and the
        // listener is appended, so repeated calls accumulate listeners rather than replace them.
        if (listener != null) {
            if (J == null) {
                J = new ArrayList<>();
            }
            J.add(listener);
        }
        return this;
    }

    @Override
    @CheckResult
    @NonNull
    public i B_2(@NonNull o.d.a.r.a requestOptions) {
        // The cast throws ClassCastException if the superclass returns an object of another class;
        // the same holds for every cast override below.
        return (ApkRequestBuilder) super.B_2(requestOptions);
    }

    @Override
    @CheckResult
    @NonNull
    public i G(@Nullable Drawable drawable) {
        I = drawable;
        L = true;
        return (ApkRequestBuilder) B_2(o.d.a.r.e.A(k.a_4));
    }

    @Override
    @CheckResult
    @NonNull
    public i H(@Nullable Uri uri) {
        I = uri;
        L = true;
        return this;
    }

    @Override
    @CheckResult
    @NonNull
    public i I(@DrawableRes @Nullable @RawRes Integer resourceId) {
        return (ApkRequestBuilder) super.I(resourceId);
    }

    @Override
    @CheckResult
    @NonNull
    public i J(@Nullable Object model) {
        I = model;
        L = true;
        return this;
    }

    @Override
    @CheckResult
    public ApkRequestBuilder<TranscodeType> clone() {
        // The cast holds when the inherited clone copies the runtime class, as Object.clone does.
        return (ApkRequestBuilder<TranscodeType>) super.clone();
    }

    @Override
    @CheckResult
    @NonNull
    public o.d.a.r.a b(@NonNull o.d.a.r.a requestOptions) {
        // Delegates to the superclass's B_2, the same call that B_2 above makes, rather than to
        // super.b.
        return (ApkRequestBuilder) super.B_2(requestOptions);
    }

    @Override
    @CheckResult
    @NonNull
    public o.d.a.r.a d() {
        return (ApkRequestBuilder) super.d();
    }

    @Override
    @CheckResult
    public o.d.a.r.a e_3() {
        // Returns a copy made by clone(), so the copy keeps this subclass's type.
        return clone();
    }

    @Override
    @CheckResult
    @NonNull
    public o.d.a.r.a f(@NonNull Class decodeClass) {
        return (ApkRequestBuilder) super.f(decodeClass);
    }

    @Override
    @CheckResult
    @NonNull
    public o.d.a.r.a g(@NonNull k strategy) {
        return (ApkRequestBuilder) super.g(strategy);
    }

    @Override
    @CheckResult
    @NonNull
    public o.d.a.r.a h(@NonNull l strategy) {
        return (ApkRequestBuilder) super.h(strategy);
    }

    @Override
    @CheckResult
    @NonNull
    public o.d.a.r.a k() {
        return (ApkRequestBuilder) super.k();
    }

    @Override
    @CheckResult
    @NonNull
    public o.d.a.r.a l() {
        return (ApkRequestBuilder) super.l();
    }

    @Override
    @CheckResult
    @NonNull
    public o.d.a.r.a m() {
        return (ApkRequestBuilder) super.m();
    }

    @Override
    @CheckResult
    @NonNull
    public o.d.a.r.a o(int width, int height) {
        return (ApkRequestBuilder) super.o(width, height);
    }

    @Override
    @CheckResult
    @NonNull
    public o.d.a.r.a p(@DrawableRes int resourceId) {
        return (ApkRequestBuilder) super.p(resourceId);
    }

    @Override
    @CheckResult
    @NonNull
    public o.d.a.r.a q(@NonNull o.d.a.f priority) {
        return (ApkRequestBuilder) super.q(priority);
    }

    @Override
    @CheckResult
    @NonNull
    public o.d.a.r.a s(@NonNull n option, @NonNull Object value) {
        return (ApkRequestBuilder) super.s(option, value);
    }

    @Override
    @CheckResult
    @NonNull
    public o.d.a.r.a t(@NonNull m_2 key) {
        return (ApkRequestBuilder) super.t(key);
    }

    @Override
    @CheckResult
    @NonNull
    public o.d.a.r.a u(boolean flag) {
        return (ApkRequestBuilder) super.u(flag);
    }

    @Override
    @CheckResult
    @NonNull
    public o.d.a.r.a v(@NonNull s_2 transformation) {
        // Calls w with true as the second argument instead of delegating to super.v.
        return (ApkRequestBuilder) w(transformation, true);
    }

    @Override
    @CheckResult
    @NonNull
    public o.d.a.r.a z(boolean skipMemoryCache) {
        return (ApkRequestBuilder) super.z(skipMemoryCache);
    }
}
