/*
 * Gives typed access to the views of the fragment_explore_more_app_recommend_layout layout, whose
 * root is an AppCompatCardView from the app's widget package. The inflate overloads create the
 * tree and hand its root to bind. bind looks up eight children by ID in a fixed order and stops at
 * the first one that is missing, so a caller gets either every field set or an exception. The root
 * fills two fields, rootView and promoteLayout, so getRoot and promoteLayout return the same view.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alnolix.midaza.widget.AppCompatCardView;

import midaza.bodyeditor.faceapp.R;

public final class FragmentExploreMoreAppRecommendLayoutBinding implements ViewBinding {
  @NonNull
  private final AppCompatCardView rootView;

  @NonNull
  public final AppCompatTextView appDescriptionTextView;

  @NonNull
  public final AppCompatImageView appLogoImageView;

  @NonNull
  public final AppCompatTextView appNameTextView;

  /**
   * Typed as an image view, not a button, so the layout must keep an AppCompatImageView under
   * btnClose or the cast in bind fails.
   */
  @NonNull
  public final AppCompatImageView btnClose;

  @NonNull
  public final ConstraintLayout clRecommendApp;

  @NonNull
  public final AppCompatImageView coverImageView;

  /**
   * Uses the same card class as the root, so a layout that swaps in a different card widget under
   * cv_logo breaks the cast in bind.
   */
  @NonNull
  public final AppCompatCardView cvLogo;

  @NonNull
  public final AppCompatButton freeDownload;

  /**
   * Same object as rootView, because bind assigns both from one cast of the root.
   */
  @NonNull
  public final AppCompatCardView promoteLayout;

  /**
   * Only bind calls this private constructor, and only after every lookup has succeeded, so no
   * field is ever null.
   */
  private FragmentExploreMoreAppRecommendLayoutBinding(@NonNull AppCompatCardView rootView,
      @NonNull AppCompatTextView appDescriptionTextView,
      @NonNull AppCompatImageView appLogoImageView, @NonNull AppCompatTextView appNameTextView,
      @NonNull AppCompatImageView btnClose, @NonNull ConstraintLayout clRecommendApp,
      @NonNull AppCompatImageView coverImageView, @NonNull AppCompatCardView cvLogo,
      @NonNull AppCompatButton freeDownload, @NonNull AppCompatCardView promoteLayout) {
    this.rootView = rootView;
    this.appDescriptionTextView = appDescriptionTextView;
    this.appLogoImageView = appLogoImageView;
    this.appNameTextView = appNameTextView;
    this.btnClose = btnClose;
    this.clRecommendApp = clRecommendApp;
    this.coverImageView = coverImageView;
    this.cvLogo = cvLogo;
    this.freeDownload = freeDownload;
    this.promoteLayout = promoteLayout;
  }

  @Override
  @NonNull
  public AppCompatCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentExploreMoreAppRecommendLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Passing no parent means the root gets no container layout parameters and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentExploreMoreAppRecommendLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false during inflation so it can be done explicitly below, and attachToParent
    // true with a null parent throws a NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_explore_more_app_recommend_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentExploreMoreAppRecommendLayoutBinding bind(@NonNull View rootView) {
    // On a failed lookup, id still holds the ID of the missing view.
    int id;
    // Lookups run in the order of the fields, and a missing view ends the block at once, so if
    // both coverImageView and freeDownload are absent only coverImageView is reported.
    missingId: {
      id = R.id.appDescriptionTextView;
      // A view with this ID but another type throws ClassCastException from this cast rather than
      // the missing-view exception.
      AppCompatTextView appDescriptionTextView = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (appDescriptionTextView == null) {
        break missingId;
      }

      id = R.id.appLogoImageView;
      AppCompatImageView appLogoImageView = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (appLogoImageView == null) {
        break missingId;
      }

      id = R.id.appNameTextView;
      AppCompatTextView appNameTextView = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (appNameTextView == null) {
        break missingId;
      }

      id = R.id.btnClose;
      AppCompatImageView btnClose = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      // The IDs here mix snake_case, as in cl_recommend_app and cv_logo, with camelCase, so each
      // constant must match the layout's spelling exactly or the lookup returns null.
      id = R.id.cl_recommend_app;
      ConstraintLayout clRecommendApp = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (clRecommendApp == null) {
        break missingId;
      }

      id = R.id.coverImageView;
      AppCompatImageView coverImageView = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (coverImageView == null) {
        break missingId;
      }

      id = R.id.cv_logo;
      AppCompatCardView cvLogo = (AppCompatCardView) ViewBindings.findChildViewById(rootView, id);
      if (cvLogo == null) {
        break missingId;
      }

      id = R.id.freeDownload;
      AppCompatButton freeDownload = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
      if (freeDownload == null) {
        break missingId;
      }

      // No lookup is done here, because the promote layout is the root itself, and a root that is
      // not this card class fails the cast.
      AppCompatCardView promoteLayout = (AppCompatCardView) rootView;

      return new FragmentExploreMoreAppRecommendLayoutBinding((AppCompatCardView) rootView,
          appDescriptionTextView, appLogoImageView, appNameTextView, btnClose, clRecommendApp,
          coverImageView, cvLogo, freeDownload, promoteLayout);
    }
    // For example, with coverImageView absent, id still equals R.id.coverImageView here, and the
    // message ends in the full name of that ID, id/coverImageView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
