/*
 * Binds the fragment_image_selection_layout tree. inflate creates the views under a
 * CoordinatorLayout root, bind finds and casts each required child by id, and the private
 * constructor stores them as final fields. A missing child stops bind with an exception naming its
 * resource, so every field of a returned binding is non-null.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.alnolix.midaza.widget.widget_imageview.RoundedImageView;

import midaza.bodyeditor.faceapp.R;

public final class FragmentImageSelectionLayoutBinding implements ViewBinding {
  /**
   * The top of the tree returned by getRoot; guidePageContainer points to the same object.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ConstraintLayout btnGalleryAction;

  @NonNull
  public final AppCompatImageView btnGalleryArrow;

  @NonNull
  public final RoundedImageView closeImageview;

  @NonNull
  public final ConstraintLayout contentLayout;

  /**
   * divideLine and galleryButtonShadow are plain View fields because bind does not cast them, so
   * any view class with those ids fits.
   */
  @NonNull
  public final View divideLine;

  @NonNull
  public final View galleryButtonShadow;

  @NonNull
  public final FrameLayout galleryGroupBtn;

  @NonNull
  public final RecyclerView galleryPhoto;

  @NonNull
  public final LinearLayout galleryTitleContainer;

  /**
   * Not found by a child lookup: bind sets it to the root itself, so it is the same
   * CoordinatorLayout that getRoot returns.
   */
  @NonNull
  public final CoordinatorLayout guidePageContainer;

  @NonNull
  public final ConstraintLayout layoutGalleryTitle;

  @NonNull
  public final FrameLayout navigationGroupFragment;

  @NonNull
  public final AppCompatTextView noPhotoTip;

  @NonNull
  public final TextView tvGalleryTitle;

  private FragmentImageSelectionLayoutBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ConstraintLayout btnGalleryAction, @NonNull AppCompatImageView btnGalleryArrow,
      @NonNull RoundedImageView closeImageview, @NonNull ConstraintLayout contentLayout,
      @NonNull View divideLine, @NonNull View galleryButtonShadow,
      @NonNull FrameLayout galleryGroupBtn, @NonNull RecyclerView galleryPhoto,
      @NonNull LinearLayout galleryTitleContainer, @NonNull CoordinatorLayout guidePageContainer,
      @NonNull ConstraintLayout layoutGalleryTitle,
      @NonNull FrameLayout navigationGroupFragment, @NonNull AppCompatTextView noPhotoTip,
      @NonNull TextView tvGalleryTitle) {
    this.rootView = rootView;
    this.btnGalleryAction = btnGalleryAction;
    this.btnGalleryArrow = btnGalleryArrow;
    this.closeImageview = closeImageview;
    this.contentLayout = contentLayout;
    this.divideLine = divideLine;
    this.galleryButtonShadow = galleryButtonShadow;
    this.galleryGroupBtn = galleryGroupBtn;
    this.galleryPhoto = galleryPhoto;
    this.galleryTitleContainer = galleryTitleContainer;
    this.guidePageContainer = guidePageContainer;
    this.layoutGalleryTitle = layoutGalleryTitle;
    this.navigationGroupFragment = navigationGroupFragment;
    this.noPhotoTip = noPhotoTip;
    this.tvGalleryTitle = tvGalleryTitle;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentImageSelectionLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so nothing is attached and the root-level layout attributes
    // from the XML are not applied against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentImageSelectionLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with a real parent but without attaching lets the root's layout params be built
    // for that parent, while the returned view stays the layout root that bind expects.
    View root = inflater.inflate(R.layout.fragment_image_selection_layout, parent, false);
    // A true flag needs a non-null parent, because addView is called on it with no check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentImageSelectionLayoutBinding bind(@NonNull View rootView) {
    int id;
    // The block exits normally only by returning; every break jumps to the error code after it,
    // with id still set to the failed lookup.
    missingId: {
      id = R.id.btn_gallery_action;
      ConstraintLayout btnGalleryAction = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (btnGalleryAction == null) {
        break missingId;
      }

      id = R.id.btn_gallery_arrow;
      AppCompatImageView btnGalleryArrow = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (btnGalleryArrow == null) {
        break missingId;
      }

      id = R.id.close_imageview;
      RoundedImageView closeImageview = (RoundedImageView) ViewBindings.findChildViewById(rootView, id);
      if (closeImageview == null) {
        break missingId;
      }

      id = R.id.content_layout;
      ConstraintLayout contentLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.divide_line;
      View divideLine = ViewBindings.findChildViewById(rootView, id);
      if (divideLine == null) {
        break missingId;
      }

      id = R.id.gallery_button_shadow;
      View galleryButtonShadow = ViewBindings.findChildViewById(rootView, id);
      if (galleryButtonShadow == null) {
        break missingId;
      }

      id = R.id.gallery_group_btn;
      FrameLayout galleryGroupBtn = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (galleryGroupBtn == null) {
        break missingId;
      }

      id = R.id.gallery_photo;
      RecyclerView galleryPhoto = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (galleryPhoto == null) {
        break missingId;
      }

      id = R.id.gallery_title_container;
      LinearLayout galleryTitleContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (galleryTitleContainer == null) {
        break missingId;
      }

      // Casts the root in the middle of the sequence, with no lookup and no change to id. A root
      // that is not a CoordinatorLayout throws ClassCastException here, after the earlier ids have
      // already passed.
      CoordinatorLayout guidePageContainer = (CoordinatorLayout) rootView;

      id = R.id.layout_gallery_title;
      ConstraintLayout layoutGalleryTitle = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutGalleryTitle == null) {
        break missingId;
      }

      id = R.id.navigation_group_fragment;
      FrameLayout navigationGroupFragment = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (navigationGroupFragment == null) {
        break missingId;
      }

      id = R.id.no_photo_tip;
      AppCompatTextView noPhotoTip = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (noPhotoTip == null) {
        break missingId;
      }

      id = R.id.tv_gallery_title;
      TextView tvGalleryTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvGalleryTitle == null) {
        break missingId;
      }

      // rootView is cast again here; it and guidePageContainer are one object.
      return new FragmentImageSelectionLayoutBinding((CoordinatorLayout) rootView, btnGalleryAction,
          btnGalleryArrow, closeImageview, contentLayout, divideLine, galleryButtonShadow,
          galleryGroupBtn, galleryPhoto, galleryTitleContainer, guidePageContainer,
          layoutGalleryTitle, navigationGroupFragment, noPhotoTip, tvGalleryTitle);
    }
    // The id left over from the failed step becomes the resource name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException, so callers that handle this case must
    // catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
