/*
 * Holds a typed reference to each view that the fragment_image_save layout's screen code uses, so
 * callers read fields instead of looking views up by id. The inflate overloads build the view tree
 * and pass its root to bind. bind resolves every required id, casts each result, wraps the
 * included explore section in its own binding and passes everything to the private constructor.
 * Since bind is the only way to create an instance, a returned binding never holds a missing view;
 * a missing id ends in an exception instead.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.alnolix.midaza.widget.widget_imageview.CardShrinkStackView;

import midaza.bodyeditor.faceapp.R;

public final class FragmentImageSaveBinding implements ViewBinding {
  /**
   * The top of the tree, exposed through getRoot; viewMask refers to the same object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout adContainerLayout;

  @NonNull
  public final NestedScrollView adScrollContainer;

  @NonNull
  public final FrameLayout container;

  /**
   * A nested binding rather than a view, so the included section's children are reached as
   * exploreLayout's own fields.
   */
  @NonNull
  public final ExploreMoreLayoutBinding exploreLayout;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final AppCompatImageView ivHome;

  @NonNull
  public final ImageView ivRemoveAds;

  @NonNull
  public final ImageView ivSaveState;

  @NonNull
  public final CardShrinkStackView ivThumbnai;

  @NonNull
  public final CardView layoutRemoveAds;

  @NonNull
  public final ConstraintLayout layoutSaveTitle;

  @NonNull
  public final ProgressBar progressbarSaving;

  @NonNull
  public final RecyclerView rvOperationItem;

  /**
   * Typed as plain View because bind does no cast for it, so a view of any class with this id is
   * accepted.
   */
  @NonNull
  public final View target;

  @NonNull
  public final TextView tvSaveState;

  /**
   * Holds the same ConstraintLayout as rootView, because bind sets both from the root; changes
   * made through either field affect one view.
   */
  @NonNull
  public final ConstraintLayout viewMask;

  /**
   * Private so that bind, which has already checked every view, is the only caller; the
   * constructor itself checks nothing.
   */
  private FragmentImageSaveBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout adContainerLayout, @NonNull NestedScrollView adScrollContainer,
      @NonNull FrameLayout container, @NonNull ExploreMoreLayoutBinding exploreLayout,
      @NonNull AppCompatImageView ivBack, @NonNull AppCompatImageView ivHome,
      @NonNull ImageView ivRemoveAds, @NonNull ImageView ivSaveState,
      @NonNull CardShrinkStackView ivThumbnai, @NonNull CardView layoutRemoveAds,
      @NonNull ConstraintLayout layoutSaveTitle, @NonNull ProgressBar progressbarSaving,
      @NonNull RecyclerView rvOperationItem, @NonNull View target, @NonNull TextView tvSaveState,
      @NonNull ConstraintLayout viewMask) {
    this.rootView = rootView;
    this.adContainerLayout = adContainerLayout;
    this.adScrollContainer = adScrollContainer;
    this.container = container;
    this.exploreLayout = exploreLayout;
    this.ivBack = ivBack;
    this.ivHome = ivHome;
    this.ivRemoveAds = ivRemoveAds;
    this.ivSaveState = ivSaveState;
    this.ivThumbnai = ivThumbnai;
    this.layoutRemoveAds = layoutRemoveAds;
    this.layoutSaveTitle = layoutSaveTitle;
    this.progressbarSaving = progressbarSaving;
    this.rvOperationItem = rvOperationItem;
    this.target = target;
    this.tvSaveState = tvSaveState;
    this.viewMask = viewMask;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentImageSaveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentImageSaveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout attributes are resolved against it. Attaching
    // is done by hand below so that root stays the inflated layout itself, which bind needs;
    // inflating with attach set to true would return the parent instead.
    View root = inflater.inflate(R.layout.fragment_image_save, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it with no
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks ids in a fixed order and stops at the first one not found under rootView, so only that
   * one is reported. A view that is found but has the wrong class fails its cast with a
   * ClassCastException, not the missing-view error.
   */
  @NonNull
  public static FragmentImageSaveBinding bind(@NonNull View rootView) {
    // After a break this still holds the id that failed, which the error message after the block
    // relies on.
    int id;
    // The block completes only by returning the binding. Each failed lookup breaks out to the
    // error path below, for example with id equal to R.id.iv_back if the back button is absent.
    missingId: {
      id = R.id.ad_container_layout;
      FrameLayout adContainerLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (adContainerLayout == null) {
        break missingId;
      }

      id = R.id.ad_scroll_container;
      NestedScrollView adScrollContainer = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
      if (adScrollContainer == null) {
        break missingId;
      }

      // This id comes from the com.taltenia.libshotbeauty R class, not the app's R. The layout must
      // keep that library id on the view.
      id = com.taltenia.libshotbeauty.R.id.container;
      FrameLayout container = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.explore_layout;
      View exploreView = ViewBindings.findChildViewById(rootView, id);
      if (exploreView == null) {
        break missingId;
      }
      // Wraps the include's root so its children get typed fields; an exception thrown there
      // propagates out of this bind before the remaining ids are checked.
      ExploreMoreLayoutBinding exploreLayout = ExploreMoreLayoutBinding.bind(exploreView);

      id = R.id.iv_back;
      AppCompatImageView ivBack = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_home;
      AppCompatImageView ivHome = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivHome == null) {
        break missingId;
      }

      id = R.id.iv_remove_ads;
      ImageView ivRemoveAds = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivRemoveAds == null) {
        break missingId;
      }

      id = R.id.iv_save_state;
      ImageView ivSaveState = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivSaveState == null) {
        break missingId;
      }

      id = R.id.iv_thumbnai;
      CardShrinkStackView ivThumbnai = (CardShrinkStackView) ViewBindings.findChildViewById(rootView, id);
      if (ivThumbnai == null) {
        break missingId;
      }

      id = R.id.layout_remove_ads;
      CardView layoutRemoveAds = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (layoutRemoveAds == null) {
        break missingId;
      }

      id = R.id.layout_save_title;
      ConstraintLayout layoutSaveTitle = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutSaveTitle == null) {
        break missingId;
      }

      id = R.id.progressbar_saving;
      ProgressBar progressbarSaving = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressbarSaving == null) {
        break missingId;
      }

      id = R.id.rv_operation_item;
      RecyclerView rvOperationItem = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvOperationItem == null) {
        break missingId;
      }

      id = R.id.target;
      View target = ViewBindings.findChildViewById(rootView, id);
      if (target == null) {
        break missingId;
      }

      id = R.id.tv_save_state;
      TextView tvSaveState = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSaveState == null) {
        break missingId;
      }

      // No lookup is done here: the root itself is cast, so a layout whose root is not a
      // ConstraintLayout throws ClassCastException at this point.
      ConstraintLayout viewMask = (ConstraintLayout) rootView;

      return new FragmentImageSaveBinding((ConstraintLayout) rootView, adContainerLayout,
          adScrollContainer, container, exploreLayout, ivBack, ivHome, ivRemoveAds, ivSaveState,
          ivThumbnai, layoutRemoveAds, layoutSaveTitle, progressbarSaving, rvOperationItem, target,
          tvSaveState, viewMask);
    }
    // Turns the numeric id into a full resource name of the form package:id/iv_back, so the
    // message shows which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
