/*
 * Extends Glide's RequestBuilder so that each override returns this subclass by casting the
 * superclass result, which keeps the type across chained calls. Most overrides call the same-named
 * superclass method. A few route elsewhere: c goes to Q_2, clone and g_4 go to T_2, a0 and b0 go
 * to c0, v and K call J and L with fixed extra arguments, x calls y, and r sets p directly. Each
 * cast assumes the delegated call returns this subclass; any other builder would raise
 * ClassCastException.
 */
package app.image.request;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import l4.n_2;

import app.transform.m_2;

import app.activity.callbacks.FeatureBubbleLoadListener;

import v4.k_2;

public final class GlideRequestBuilder<TranscodeType> extends RequestBuilder {

  /**
   * The only usable constructor; its arguments pass to the superclass unchanged.
   */
  public GlideRequestBuilder(Glide glide, RequestManager requestManager, Class transcodeClass, Context context) {
    super(glide, requestManager, transcodeClass, context);
  }

  // Always throws.
  @SuppressWarnings("unused")
  public GlideRequestBuilder() {
    super(null, null, null, null);
    // If the super call returns, throw null raises a NullPointerException.
    throw null;
  }

  /**
   * c is answered by Q_2 rather than the superclass's c.
   */
  @Override
  public e5.a_2 c(@NonNull e5.a_2 requestOptions) {
    return (GlideRequestBuilder) super.Q_2(requestOptions);
  }

  /**
   * clone, g_4 and T_2 all end up in the superclass's T_2, so they behave alike.
   */
  @Override
  public Object clone() throws CloneNotSupportedException {
    return (GlideRequestBuilder) super.T_2();
  }

  @Override
  public e5.a_2 g_4() {
    return (GlideRequestBuilder) super.T_2();
  }

  @Override
  public RequestBuilder X(@Nullable FeatureBubbleLoadListener loadListener) {
    return (GlideRequestBuilder) super.X(loadListener);
  }

  @Override
  public RequestBuilder P(@Nullable e5.g_2 requestListener) {
    return (GlideRequestBuilder) super.P(requestListener);
  }

  @NonNull
  @Override
  public RequestBuilder a0(@Nullable Object o) {
    return (GlideRequestBuilder) c0(o);
  }

  @NonNull
  @Override
  public RequestBuilder b0(@Nullable String s) {
    return (GlideRequestBuilder) c0(s);
  }

  @NonNull
  @Override
  public RequestBuilder Y(@Nullable Uri uri) {
    return (GlideRequestBuilder) super.Y(uri);
  }

  @NonNull
  @Override
  public RequestBuilder Z(@Nullable Integer resourceId) {
    return (GlideRequestBuilder) super.Z(resourceId);
  }

  @Override
  public RequestBuilder U(@Nullable RequestBuilder builder) {
    return (GlideRequestBuilder) super.U(builder);
  }

  @NonNull
  @Override
  public RequestBuilder T_2() {
    return (GlideRequestBuilder) super.T_2();
  }

  @NonNull
  @Override
  public RequestBuilder Q_2(@NonNull e5.a_2 options) {
    return (GlideRequestBuilder) super.Q_2(options);
  }

  @NonNull
  @Override
  public RequestBuilder d0(@NonNull RequestBuilder other) {
    return (GlideRequestBuilder) super.d0(other);
  }

  @SuppressWarnings("unchecked")
  @NonNull
  @Override
  public e5.a_2 v(@NonNull n_2 option) {
    // v calls J with l4.k_2.class, the option and false.
    return (GlideRequestBuilder) J(l4.k_2.class, option, false);
  }

  @NonNull
  @Override
  public e5.a_2 h(@NonNull Class clazz) {
    return (GlideRequestBuilder) super.h(clazz);
  }

  @NonNull
  @CheckResult
  @Override
  public e5.a_2 j(@NonNull o4.l_2 diskCacheStrategy) {
    return (GlideRequestBuilder) super.j(diskCacheStrategy);
  }

  @NonNull
  @CheckResult
  @Override
  public e5.a_2 k() {
    return (GlideRequestBuilder) super.k();
  }

  @NonNull
  @CheckResult
  @Override
  public e5.a_2 l() {
    return (GlideRequestBuilder) super.l();
  }

  @NonNull
  @CheckResult
  @Override
  public e5.a_2 m(@NonNull k_2 strategy) {
    return (GlideRequestBuilder) super.m(strategy);
  }

  /**
   * The quality argument is annotated to the range 0 to 100; the value is passed on unchecked
   * here.
   */
  @NonNull
  @CheckResult
  @Override
  public e5.a_2 n(@IntRange(from = 0L, to = 100L) int quality) {
    return (GlideRequestBuilder) super.n(quality);
  }

  @NonNull
  @CheckResult
  @Override
  public e5.a_2 o() {
    return (GlideRequestBuilder) super.o();
  }

  @NonNull
  @CheckResult
  @Override
  public e5.a_2 r() {
    // r sets field p and returns this, without calling the superclass.
    p = true;
    return this;
  }

  @NonNull
  @CheckResult
  @Override
  public e5.a_2 s() {
    return (GlideRequestBuilder) super.s();
  }

  @NonNull
  @CheckResult
  @Override
  public e5.a_2 t() {
    return (GlideRequestBuilder) super.t();
  }

  @NonNull
  @CheckResult
  @Override
  public e5.a_2 u() {
    return (GlideRequestBuilder) super.u();
  }

  @NonNull
  @CheckResult
  @Override
  public e5.a_2 O() {
    return (GlideRequestBuilder) super.O();
  }

  @NonNull
  @CheckResult
  @Override
  public e5.a_2 F(@NonNull m4.h_2 key, @NonNull Object value) {
    return (GlideRequestBuilder) super.F(key, value);
  }

  @NonNull
  @CheckResult
  @Override
  public e5.a_2 G(@NonNull m4.f_2 signature) {
    return (GlideRequestBuilder) super.G(signature);
  }

  @NonNull
  @CheckResult
  @Override
  public e5.a_2 H(boolean value) {
    // Passes the argument through to the superclass.
    return (GlideRequestBuilder) super.H(value);
  }

  @NonNull
  @CheckResult
  @Override
  public e5.a_2 I(@Nullable Resources.Theme theme) {
    return (GlideRequestBuilder) super.I(theme);
  }

  @NonNull
  @Override
  public e5.a_2 K(@NonNull m_2 transformation) {
    // K calls L with the transformation and true.
    return (GlideRequestBuilder) L(transformation, true);
  }

  @NonNull
  @CheckResult
  @Override
  public e5.a_2 N(@NonNull m_2[] transformations) {
    return (GlideRequestBuilder) super.N(transformations);
  }

  @SuppressWarnings("unchecked")
  @NonNull
  @CheckResult
  @Override
  public e5.a_2 x(int size) {
    // x(n) is the same as y(n, n); for example, x(200) calls y(200, 200), which casts again.
    return (GlideRequestBuilder) y(size, size);
  }

  @NonNull
  @CheckResult
  @Override
  public e5.a_2 A(
          @NonNull ColorDrawable drawable) {
    return (GlideRequestBuilder) super.A(drawable);
  }

  @NonNull
  @CheckResult
  @Override
  public e5.a_2 y(int w, int h) {
    return (GlideRequestBuilder) super.y(w, h);
  }

  @NonNull
  @CheckResult
  @Override
  public e5.a_2 z(@DrawableRes int resourceId) {
    return (GlideRequestBuilder) super.z(resourceId);
  }

  @NonNull
  @CheckResult
  @Override
  public e5.a_2 B() {
    return (GlideRequestBuilder) super.B();
  }

  @NonNull
  @CheckResult
  @Override
  public e5.a_2 f() {
    return (GlideRequestBuilder) super.f();
  }
}
