/*
 * Subclass of o.d.a.r.e that overrides its chainable methods so that each one returns this class.
 * Nearly all overrides delegate to the superclass and cast the result. j sets w directly, and
 * clone and e_3 both go through super.e_3(). ApkRequestManager.r wraps any other options in this
 * class through b.
 */
package app.apkicon;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import o.d.a.n.m_2;
import o.d.a.n.n;
import o.d.a.n.s_2;
import o.d.a.n.u.k;
import o.d.a.n.w.c.l;

/**
 * 图片请求选项
 */
public final class ApkRequestOptions extends o.d.a.r.e implements Cloneable {

    public ApkRequestOptions() { }

    @Override
    @CheckResult
    @NonNull
    public ApkRequestOptions b(@NonNull o.d.a.r.a<?> other) {
        // Copies the settings of other in through the superclass. The cast throws
        // ClassCastException if the superclass returns an object of another class.
        return (ApkRequestOptions) super.b(other);
    }

    @Override
    @NonNull
    public o.d.a.r.a c() {
        return (ApkRequestOptions) super.c();
    }

    @Override
    @CheckResult
    public Object clone() throws CloneNotSupportedException {
        // Copies through e_3 rather than Object.clone, and e_3 declares no checked exception, so
        // this body itself never raises CloneNotSupportedException.
        return (ApkRequestOptions) super.e_3();
    }

    @Override
    @CheckResult
    @NonNull
    public o.d.a.r.a d() {
        return (ApkRequestOptions) super.d();
    }

    @Override
    @CheckResult
    public o.d.a.r.a e_3() {
        return (ApkRequestOptions) super.e_3();
    }

    @Override
    @CheckResult
    @NonNull
    public o.d.a.r.a f(@NonNull Class decodeClass) {
        return (ApkRequestOptions) super.f(decodeClass);
    }

    @Override
    @CheckResult
    @NonNull
    public o.d.a.r.a g(@NonNull k strategy) {
        return (ApkRequestOptions) super.g(strategy);
    }

    @Override
    @CheckResult
    @NonNull
    public o.d.a.r.a h(@NonNull l strategy) {
        return (ApkRequestOptions) super.h(strategy);
    }

    @Override
    @NonNull
    public o.d.a.r.a j() {
        // Sets w and returns this same instance without calling the superclass's j.
        w = true;
        return this;
    }

    @Override
    @CheckResult
    @NonNull
    public o.d.a.r.a k() {
        return (ApkRequestOptions) super.k();
    }

    @Override
    @CheckResult
    @NonNull
    public o.d.a.r.a l() {
        return (ApkRequestOptions) super.l();
    }

    @Override
    @CheckResult
    @NonNull
    public o.d.a.r.a m() {
        return (ApkRequestOptions) super.m();
    }

    @Override
    @CheckResult
    @NonNull
    public o.d.a.r.a o(int width, int height) {
        // Forwards width and height unchanged; no range is checked here.
        return (ApkRequestOptions) super.o(width, height);
    }

    @Override
    @CheckResult
    @NonNull
    public o.d.a.r.a p(@DrawableRes int id) {
        return (ApkRequestOptions) super.p(id);
    }

    @Override
    @CheckResult
    @NonNull
    public o.d.a.r.a q(@NonNull o.d.a.f priority) {
        return (ApkRequestOptions) super.q(priority);
    }

    @Override
    @CheckResult
    @NonNull
    public o.d.a.r.a s(@NonNull n option, @NonNull Object value) {
        return (ApkRequestOptions) super.s(option, value);
    }

    @Override
    @CheckResult
    @NonNull
    public o.d.a.r.a t(@NonNull m_2 key) {
        return (ApkRequestOptions) super.t(key);
    }

    @Override
    @CheckResult
    @NonNull
    public o.d.a.r.a u(boolean flag) {
        return (ApkRequestOptions) super.u(flag);
    }

    @Override
    @CheckResult
    @NonNull
    public o.d.a.r.a v(@NonNull s_2 transformation) {
        // Passes true to w rather than delegating to super.v, as ApkRequestBuilder.v also does.
        return (ApkRequestOptions) w(transformation, true);
    }

    @Override
    @CheckResult
    @NonNull
    public o.d.a.r.a z(boolean flag) {
        return (ApkRequestOptions) super.z(flag);
    }
}
