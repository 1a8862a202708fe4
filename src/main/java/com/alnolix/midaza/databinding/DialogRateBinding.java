/*
 * Inflates or wraps the dialog_rate layout and exposes eighteen typed view fields, including five
 * star animation views, their LinearLayout and the fifth star's FrameLayout, with the
 * ConstraintLayout root kept private behind getRoot. Both inflate overloads inflate the layout,
 * optionally attach it, and pass the root to bind. bind looks up seventeen ids in a fixed order
 * and fills guidePageContainer from the root itself; it constructs the binding only when every
 * lookup succeeds and otherwise throws, naming the first id not found. A caller thus gets either a
 * binding with all fields non-null or an exception.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;

import midaza.bodyeditor.faceapp.R;

public final class DialogRateBinding implements ViewBinding {
  /**
   * The layout's top-level view, returned by getRoot as the view to display.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView btnRate;

  /**
   * Not found by id: bind sets it to the root view, so it is the same object that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout guidePageContainer;

  @NonNull
  public final ImageView ivRateFace;

  /**
   * Typed as plain View, so bind accepts whatever view class carries this id without a cast.
   */
  @NonNull
  public final View rateIndication;

  @NonNull
  public final ConstraintLayout rateMessageContainer;

  @NonNull
  public final ConstraintLayout rateTop;

  /**
   * The five stars are separate fields rather than an array; code that treats them as a row must
   * name each one.
   */
  @NonNull
  public final LottieAnimationView star01;

  @NonNull
  public final LottieAnimationView star02;

  @NonNull
  public final LottieAnimationView star03;

  @NonNull
  public final LottieAnimationView star04;

  @NonNull
  public final LottieAnimationView star05;

  /**
   * A separate FrameLayout found by its own id, distinct from star05.
   */
  @NonNull
  public final FrameLayout star05Container;

  @NonNull
  public final LinearLayout starList;

  @NonNull
  public final TextView tvFiveStarIndication;

  @NonNull
  public final TextView tvHintMessage;

  @NonNull
  public final TextView tvRate;

  @NonNull
  public final TextView tvRateMessage;

  @NonNull
  public final TextView tvRateTitle;

  /**
   * Private, so instances come only from bind after each reference has been null-checked.
   */
  private DialogRateBinding(@NonNull ConstraintLayout rootView, @NonNull CardView btnRate,
      @NonNull ConstraintLayout guidePageContainer, @NonNull ImageView ivRateFace,
      @NonNull View rateIndication, @NonNull ConstraintLayout rateMessageContainer,
      @NonNull ConstraintLayout rateTop, @NonNull LottieAnimationView star01,
      @NonNull LottieAnimationView star02, @NonNull LottieAnimationView star03,
      @NonNull LottieAnimationView star04, @NonNull LottieAnimationView star05,
      @NonNull FrameLayout star05Container, @NonNull LinearLayout starList,
      @NonNull TextView tvFiveStarIndication, @NonNull TextView tvHintMessage,
      @NonNull TextView tvRate, @NonNull TextView tvRateMessage, @NonNull TextView tvRateTitle) {
    this.rootView = rootView;
    this.btnRate = btnRate;
    this.guidePageContainer = guidePageContainer;
    this.ivRateFace = ivRateFace;
    this.rateIndication = rateIndication;
    this.rateMessageContainer = rateMessageContainer;
    this.rateTop = rateTop;
    this.star01 = star01;
    this.star02 = star02;
    this.star03 = star03;
    this.star04 = star04;
    this.star05 = star05;
    this.star05Container = star05Container;
    this.starList = starList;
    this.tvFiveStarIndication = tvFiveStarIndication;
    this.tvHintMessage = tvHintMessage;
    this.tvRate = tvRate;
    this.tvRateMessage = tvRateMessage;
    this.tvRateTitle = tvRateTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRateBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated without container LayoutParams and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build LayoutParams that match the parent's type,
    // leaving attachment to the explicit addView below.
    View root = inflater.inflate(R.layout.dialog_rate, parent, false);
    // parent must be non-null whenever attachToParent is true, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attachment, so a failed lookup leaves the inflated view already added to
    // parent.
    return bind(root);
  }

  @NonNull
  public static DialogRateBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Labeled block: a failed lookup breaks out with id still holding the missing view's id, and
    // reaching the return inside means all seventeen lookups succeeded.
    missingId: {
      // Lookups follow this order, so when several views are absent only the earliest is reported;
      // if both btn_rate and tv_rate_title were missing, the message would name btn_rate.
      id = R.id.btn_rate;
      CardView btnRate = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (btnRate == null) {
        break missingId;
      }

      // Takes the root without a lookup; the cast throws ClassCastException if the layout's root
      // is not a ConstraintLayout.
      ConstraintLayout guidePageContainer = (ConstraintLayout) rootView;

      id = R.id.iv_rate_face;
      ImageView ivRateFace = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivRateFace == null) {
        break missingId;
      }

      id = R.id.rate_indication;
      // No cast, so the only requirement on rate_indication is that some view with that id exists
      // beneath the root.
      View rateIndication = ViewBindings.findChildViewById(rootView, id);
      if (rateIndication == null) {
        break missingId;
      }

      id = R.id.rate_message_container;
      ConstraintLayout rateMessageContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (rateMessageContainer == null) {
        break missingId;
      }

      id = R.id.rate_top;
      ConstraintLayout rateTop = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (rateTop == null) {
        break missingId;
      }

      // The star lookups run from star_01 to star_05, so the lowest-numbered absent star is the
      // one reported.
      id = R.id.star_01;
      LottieAnimationView star01 = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
      if (star01 == null) {
        break missingId;
      }

      id = R.id.star_02;
      LottieAnimationView star02 = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
      if (star02 == null) {
        break missingId;
      }

      id = R.id.star_03;
      LottieAnimationView star03 = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
      if (star03 == null) {
        break missingId;
      }

      id = R.id.star_04;
      LottieAnimationView star04 = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
      if (star04 == null) {
        break missingId;
      }

      id = R.id.star_05;
      LottieAnimationView star05 = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
      if (star05 == null) {
        break missingId;
      }

      id = R.id.star_05_container;
      FrameLayout star05Container = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (star05Container == null) {
        break missingId;
      }

      id = R.id.star_list;
      LinearLayout starList = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (starList == null) {
        break missingId;
      }

      id = R.id.tv_five_star_indication;
      TextView tvFiveStarIndication = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvFiveStarIndication == null) {
        break missingId;
      }

      id = R.id.tv_hint_message;
      TextView tvHintMessage = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvHintMessage == null) {
        break missingId;
      }

      id = R.id.tv_rate;
      TextView tvRate = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvRate == null) {
        break missingId;
      }

      id = R.id.tv_rate_message;
      TextView tvRateMessage = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvRateMessage == null) {
        break missingId;
      }

      id = R.id.tv_rate_title;
      TextView tvRateTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvRateTitle == null) {
        break missingId;
      }

      // The same cast of rootView fills the private root field, so getRoot and guidePageContainer
      // refer to one object.
      return new DialogRateBinding((ConstraintLayout) rootView, btnRate, guidePageContainer,
          ivRateFace, rateIndication, rateMessageContainer, rateTop, star01, star02, star03, star04,
          star05, star05Container, starList, tvFiveStarIndication, tvHintMessage, tvRate,
          tvRateMessage, tvRateTitle);
    }
    // getResourceName turns the id left by the failed lookup into its package:type/name form, so
    // the message identifies the view by name.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is raised as a NullPointerException whose message ends with that name, for
    // example one ending in id/star_03 when only that star is missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
