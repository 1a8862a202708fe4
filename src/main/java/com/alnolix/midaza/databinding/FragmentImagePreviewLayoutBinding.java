/*
 * Binds the fragment_image_preview_layout resource: a FrameLayout root holding a ViewPager2, a
 * progress bar with its text, and a save-path label over a background view. inflate reaches bind,
 * which resolves five children by id and throws with the name of the first one missing. viewMask
 * is the root itself, so the mask and the root are one view.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewpager2.widget.ViewPager2;

import midaza.bodyeditor.faceapp.R;

public final class FragmentImagePreviewLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final View savePathBg;

  @NonNull
  public final AppCompatTextView tvProgress;

  @NonNull
  public final AppCompatTextView tvSavePath;

  @NonNull
  public final FrameLayout viewMask;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Only bind calls this constructor, once all five lookups have returned non-null.
   */
  private FragmentImagePreviewLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull ProgressBar progressBar, @NonNull View savePathBg,
      @NonNull AppCompatTextView tvProgress, @NonNull AppCompatTextView tvSavePath,
      @NonNull FrameLayout viewMask, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.savePathBg = savePathBg;
    this.tvProgress = tvProgress;
    this.tvSavePath = tvSavePath;
    this.viewMask = viewMask;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentImagePreviewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentImagePreviewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached. A parent, if given, only supplies layout params, and
    // addView below handles attachment, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_image_preview_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentImagePreviewLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported.
    int id;
    // id tracks the lookup in progress, so a break leaves it naming the absent view.
    missingId: {
      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.save_path_bg;
      View savePathBg = ViewBindings.findChildViewById(rootView, id);
      if (savePathBg == null) {
        break missingId;
      }

      id = R.id.tvProgress;
      AppCompatTextView tvProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvProgress == null) {
        break missingId;
      }

      id = R.id.tv_save_path;
      AppCompatTextView tvSavePath = ViewBindings.findChildViewById(rootView, id);
      if (tvSavePath == null) {
        break missingId;
      }

      // The root is cast rather than looked up; a root that is not a FrameLayout fails here with
      // ClassCastException, not with the missing-view message.
      FrameLayout viewMask = (FrameLayout) rootView;

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root is cast again for the rootView parameter, so rootView and viewMask refer to the
      // same FrameLayout.
      return new FragmentImagePreviewLayoutBinding((FrameLayout) rootView, progressBar, savePathBg,
          tvProgress, tvSavePath, viewMask, viewPager);
    }
    // For example, if progress_bar, save_path_bg and tvProgress are found but tv_save_path is not,
    // id holds R.id.tv_save_path and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
