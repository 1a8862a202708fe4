/*
 * Extends the e5.h_2 options type so that each override returns GlideRequestOptions by casting the
 * superclass result, which keeps the type across chained calls. asOptions is how
 * GlideRequestManager.s copies options of another type into this one. Each cast assumes the
 * superclass returns this same object type; anything else would raise ClassCastException.
 */
package app.image.request;

import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.transform.m_2;

import o4.l_2;

import v4.k_2;

@SuppressWarnings("unused")
public final class GlideRequestOptions extends e5.h_2 {

    /**
     * Routes through super.c, so the given options are combined into this instance, and the result
     * is cast back.
     */
    public GlideRequestOptions asOptions(@NonNull e5.h_2 options) {
        return (GlideRequestOptions) super.c(options);
    }

    @Override
    public e5.a_2 c(@NonNull e5.a_2 o) {
        return (GlideRequestOptions) super.c(o);
    }

    /**
     * clone is answered by g_4, the same as the g_4 override below.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return (GlideRequestOptions) super.g_4();
    }

    @Override
    public e5.a_2 e() {
        return (GlideRequestOptions) super.e();
    }

    @Override
    public e5.a_2 g_4() {
        return (GlideRequestOptions) super.g_4();
    }

    @Override
    @NonNull
    public e5.a_2 F(@NonNull m4.h_2 option, @NonNull Object value) {
        return (GlideRequestOptions) super.F(option, value);
    }

    @Override
    @NonNull
    public e5.a_2 G(@NonNull m4.f_2 signature) {
        return (GlideRequestOptions) super.G(signature);
    }

    @Override
    @NonNull
    public e5.a_2 H(boolean value) {
        return (GlideRequestOptions) super.H(value);
    }

    @Override
    @NonNull
    public e5.a_2 I(@Nullable Resources.Theme theme) {
        return (GlideRequestOptions) super.I(theme);
    }

    @Override
    @NonNull
    public e5.a_2 K(@NonNull m_2 transformation) {
        // K calls L with the transformation and true, not the superclass's K.
        return (GlideRequestOptions) L(transformation, true);
    }

    @Override
    @NonNull
    public e5.a_2 h(@NonNull Class clazz) {
        return (GlideRequestOptions) super.h(clazz);
    }

    @Override
    @NonNull
    public e5.a_2 j(@NonNull l_2 diskCacheStrategy) {
        return (GlideRequestOptions) super.j(diskCacheStrategy);
    }

    @Override
    @NonNull
    @CheckResult
    public e5.a_2 l() {
        return (GlideRequestOptions) super.l();
    }

    @Override
    @NonNull
    @CheckResult
    public e5.a_2 m(@NonNull k_2 downsampleStrategy) {
        return (GlideRequestOptions) super.m(downsampleStrategy);
    }

    @Override
    @NonNull
    @CheckResult
    public e5.a_2 n(@IntRange(from = 0L, to = 100L) int value) {
        return (GlideRequestOptions) super.n(value);
    }

    @Override
    @NonNull
    @CheckResult
    public e5.a_2 O() {
        return (GlideRequestOptions) super.O();
    }

    @Override
    @NonNull
    @CheckResult
    public e5.a_2 r() {
        // r sets field p and returns this, without calling the superclass.
        p = true;
        return this;
    }

    @Override
    @NonNull
    @CheckResult
    public e5.a_2 s() {
        return (GlideRequestOptions) super.s();
    }

    @Override
    @NonNull
    @CheckResult
    public e5.a_2 t() {
        return (GlideRequestOptions) super.t();
    }

    @Override
    @NonNull
    @CheckResult
    public e5.a_2 u() {
        return (GlideRequestOptions) super.u();
    }

    @Override
    @NonNull
    @CheckResult
    public e5.a_2 A(
            @NonNull ColorDrawable drawable) {
        return (GlideRequestOptions) super.A(drawable);
    }

    @Override
    @NonNull
    @CheckResult
    public e5.a_2 y(int w, int h) {
        // Width and height are passed through separately.
        return (GlideRequestOptions) super.y(w, h);
    }

    @Override
    @NonNull
    @CheckResult
    public e5.a_2 z(@DrawableRes int resourceId) {
        return (GlideRequestOptions) super.z(resourceId);
    }

    @Override
    @NonNull
    @CheckResult
    public e5.a_2 B() {
        return (GlideRequestOptions) super.B();
    }

}
