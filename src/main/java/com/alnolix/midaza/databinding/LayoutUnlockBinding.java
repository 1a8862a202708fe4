/*
 * Holds typed references to the views of the layout_unlock layout: a root ConstraintLayout with
 * button containers, Lottie backgrounds, an ad icon and several text views. inflate builds the
 * view tree from the layout resource and may add it to a parent. It then hands the root to bind,
 * which looks up each child by id in a fixed order. Fifteen child views are required, and the
 * first one absent raises an exception naming its id. Three title and description text views may
 * be null. All fields are final, so a binding stays tied to the one view tree it was bound to.
 */
package com.alnolix.midaza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import midaza.bodyeditor.faceapp.R;

public final class LayoutUnlockBinding implements ViewBinding {
  /**
   * The top-level view of the inflated layout. It is private and reached only through getRoot,
   * which returns it typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout adUnlockContainer;

  @NonNull
  public final ConstraintLayout adUnlockLayout;

  @NonNull
  public final LottieAnimationView bgLimitedTimeFree;

  @NonNull
  public final LottieAnimationView bgProUnlock;

  @NonNull
  public final LottieAnimationView bgSingleProUnlock;

  @NonNull
  public final ConstraintLayout btnAdUnlock;

  @NonNull
  public final ConstraintLayout btnLimitedTimeFree;

  @NonNull
  public final ConstraintLayout btnProUnlock;

  @NonNull
  public final ConstraintLayout btnSingleProUnlock;

  @NonNull
  public final AppCompatImageView ivAdIcon;

  @NonNull
  public final AppCompatTextView onceForFreeText;

  /**
   * Typed as plain TextView, unlike the AppCompatTextView fields around it. The cast in bind needs
   * the view under tv_ad_logo to be a TextView or a subclass.
   */
  @NonNull
  public final TextView tvAdLogo;

  @NonNull
  public final AppCompatTextView tvAdUnlockMessage;

  @NonNull
  public final AppCompatTextView tvAdUnlockTitle;

  @NonNull
  public final AppCompatTextView tvProUnlockDesc;

  /**
   * May be null when the layout has no view with this id, because bind stores the lookup result
   * without checking it. Callers must test it before use, and the same holds for the next two
   * fields.
   */
  @Nullable
  public final AppCompatTextView tvProUnlockTitle;

  @Nullable
  public final AppCompatTextView tvSingleProUnlockDesc;

  @Nullable
  public final AppCompatTextView tvSingleProUnlockTitle;

  private LayoutUnlockBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout adUnlockContainer, @NonNull ConstraintLayout adUnlockLayout,
      @NonNull LottieAnimationView bgLimitedTimeFree, @NonNull LottieAnimationView bgProUnlock,
      @NonNull LottieAnimationView bgSingleProUnlock, @NonNull ConstraintLayout btnAdUnlock,
      @NonNull ConstraintLayout btnLimitedTimeFree, @NonNull ConstraintLayout btnProUnlock,
      @NonNull ConstraintLayout btnSingleProUnlock, @NonNull AppCompatImageView ivAdIcon,
      @NonNull AppCompatTextView onceForFreeText, @NonNull TextView tvAdLogo,
      @NonNull AppCompatTextView tvAdUnlockMessage, @NonNull AppCompatTextView tvAdUnlockTitle,
      @NonNull AppCompatTextView tvProUnlockDesc, @Nullable AppCompatTextView tvProUnlockTitle,
      @Nullable AppCompatTextView tvSingleProUnlockDesc,
      @Nullable AppCompatTextView tvSingleProUnlockTitle) {
    this.rootView = rootView;
    this.adUnlockContainer = adUnlockContainer;
    this.adUnlockLayout = adUnlockLayout;
    this.bgLimitedTimeFree = bgLimitedTimeFree;
    this.bgProUnlock = bgProUnlock;
    this.bgSingleProUnlock = bgSingleProUnlock;
    this.btnAdUnlock = btnAdUnlock;
    this.btnLimitedTimeFree = btnLimitedTimeFree;
    this.btnProUnlock = btnProUnlock;
    this.btnSingleProUnlock = btnSingleProUnlock;
    this.ivAdIcon = ivAdIcon;
    this.onceForFreeText = onceForFreeText;
    this.tvAdLogo = tvAdLogo;
    this.tvAdUnlockMessage = tvAdUnlockMessage;
    this.tvAdUnlockTitle = tvAdUnlockTitle;
    this.tvProUnlockDesc = tvProUnlockDesc;
    this.tvProUnlockTitle = tvProUnlockTitle;
    this.tvSingleProUnlockDesc = tvSingleProUnlockDesc;
    this.tvSingleProUnlockTitle = tvSingleProUnlockTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root is created detached and no parent-derived layout params
   * are applied.
   */
  @NonNull
  public static LayoutUnlockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutUnlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching the view, while a given parent is still used
    // for layout params. Attaching happens below only on request, and then parent must be non-null
    // or addView fails.
    View root = inflater.inflate(R.layout.layout_unlock, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutUnlockBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress. When a lookup returns null, break leaves the block
    // and this id goes into the error message. For example, if bg_pro_unlock is absent, the first
    // three lookups succeed and id stays at R.id.bg_pro_unlock, so the exception names that
    // resource.
    int id;
    missingId: {
      id = R.id.ad_unlock_container;
      // The cast throws ClassCastException if the view under this id is of another class. A view
      // that is not found gives null, which the check below handles.
      ConstraintLayout adUnlockContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (adUnlockContainer == null) {
        break missingId;
      }

      id = R.id.ad_unlock_layout;
      ConstraintLayout adUnlockLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (adUnlockLayout == null) {
        break missingId;
      }

      id = R.id.bg_limited_time_free;
      LottieAnimationView bgLimitedTimeFree = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
      if (bgLimitedTimeFree == null) {
        break missingId;
      }

      id = R.id.bg_pro_unlock;
      LottieAnimationView bgProUnlock = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
      if (bgProUnlock == null) {
        break missingId;
      }

      id = R.id.bg_single_pro_unlock;
      LottieAnimationView bgSingleProUnlock = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
      if (bgSingleProUnlock == null) {
        break missingId;
      }

      id = R.id.btn_ad_unlock;
      ConstraintLayout btnAdUnlock = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (btnAdUnlock == null) {
        break missingId;
      }

      id = R.id.btn_limited_time_free;
      ConstraintLayout btnLimitedTimeFree = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (btnLimitedTimeFree == null) {
        break missingId;
      }

      id = R.id.btn_pro_unlock;
      ConstraintLayout btnProUnlock = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (btnProUnlock == null) {
        break missingId;
      }

      id = R.id.btn_single_pro_unlock;
      ConstraintLayout btnSingleProUnlock = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (btnSingleProUnlock == null) {
        break missingId;
      }

      id = R.id.iv_ad_icon;
      AppCompatImageView ivAdIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivAdIcon == null) {
        break missingId;
      }

      id = R.id.onceForFreeText;
      AppCompatTextView onceForFreeText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (onceForFreeText == null) {
        break missingId;
      }

      id = R.id.tv_ad_logo;
      TextView tvAdLogo = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvAdLogo == null) {
        break missingId;
      }

      id = R.id.tv_ad_unlock_message;
      AppCompatTextView tvAdUnlockMessage = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvAdUnlockMessage == null) {
        break missingId;
      }

      id = R.id.tv_ad_unlock_title;
      AppCompatTextView tvAdUnlockTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvAdUnlockTitle == null) {
        break missingId;
      }

      id = R.id.tv_pro_unlock_desc;
      AppCompatTextView tvProUnlockDesc = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvProUnlockDesc == null) {
        break missingId;
      }

      // These views are optional and may be absent from the layout.
      AppCompatTextView tvProUnlockTitle =
          (AppCompatTextView) ViewBindings.findChildViewById(rootView, R.id.tv_pro_unlock_title);

      // As with tv_pro_unlock_title above, id is not updated here. A null result therefore never
      // reaches the error path and is passed on as is.
      AppCompatTextView tvSingleProUnlockDesc =
          (AppCompatTextView) ViewBindings.findChildViewById(rootView, R.id.tv_single_pro_unlock_desc);

      AppCompatTextView tvSingleProUnlockTitle =
          (AppCompatTextView) ViewBindings.findChildViewById(rootView, R.id.tv_single_pro_unlock_title);

      // Reached only when all fifteen required lookups succeeded. The root cast requires the
      // layout's top-level view to be a ConstraintLayout.
      return new LayoutUnlockBinding((ConstraintLayout) rootView, adUnlockContainer,
          adUnlockLayout, bgLimitedTimeFree, bgProUnlock, bgSingleProUnlock, btnAdUnlock,
          btnLimitedTimeFree, btnProUnlock, btnSingleProUnlock, ivAdIcon, onceForFreeText, tvAdLogo,
          tvAdUnlockMessage, tvAdUnlockTitle, tvProUnlockDesc, tvProUnlockTitle,
          tvSingleProUnlockDesc, tvSingleProUnlockTitle);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/entry name so the message names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
