/*
 * Binds the fragment_gallery_details layout. inflate builds the tree, and bind collects five
 * required descendants by id, plus the root itself as guidePageContainer, into a holder rooted at
 * a ConstraintLayout. Its fields are fixed at construction.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import midaza.bodyeditor.faceapp.R;

public final class FragmentGalleryDetailsBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ConstraintLayout btnGalleryAction;

  public final View galleryButtonShadow;

  public final RecyclerView galleryPhoto;

  public final RecyclerView galleryPortrait;

  /**
   * Same object as rootView, taken by casting the root rather than by a child lookup.
   */
  public final ConstraintLayout guidePageContainer;

  public final AppCompatTextView noPhotoTip;

  private FragmentGalleryDetailsBinding(ConstraintLayout rootView,
      ConstraintLayout btnGalleryAction, View galleryButtonShadow,
      RecyclerView galleryPhoto, RecyclerView galleryPortrait,
      ConstraintLayout guidePageContainer, AppCompatTextView noPhotoTip) {
    this.rootView = rootView;
    this.btnGalleryAction = btnGalleryAction;
    this.galleryButtonShadow = galleryButtonShadow;
    this.galleryPhoto = galleryPhoto;
    this.galleryPortrait = galleryPortrait;
    this.guidePageContainer = guidePageContainer;
    this.noPhotoTip = noPhotoTip;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static FragmentGalleryDetailsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true, because addView is then called on it.
   */
  public static FragmentGalleryDetailsBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passes false so that the inflated root comes back instead of parent and goes to bind; a
    // non-null parent still shapes its layout parameters.
    View root = inflater.inflate(R.layout.fragment_gallery_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentGalleryDetailsBinding bind(View rootView) {
    int id;
    // Each lookup sets id first, so the first null result breaks out of this block with id naming
    // that view.
    missingId: {
      id = R.id.btn_gallery_action;
      ConstraintLayout btnGalleryAction = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (btnGalleryAction == null) {
        break missingId;
      }

      id = R.id.gallery_button_shadow;
      View galleryButtonShadow = ViewBindings.findChildViewById(rootView, id);
      if (galleryButtonShadow == null) {
        break missingId;
      }

      id = R.id.gallery_photo;
      RecyclerView galleryPhoto = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (galleryPhoto == null) {
        break missingId;
      }

      id = R.id.gallery_portrait;
      RecyclerView galleryPortrait = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (galleryPortrait == null) {
        break missingId;
      }

      // No search and no id update here. A root of another class fails at this point with
      // ClassCastException.
      ConstraintLayout guidePageContainer = (ConstraintLayout) rootView;

      id = R.id.no_photo_tip;
      AppCompatTextView noPhotoTip = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (noPhotoTip == null) {
        break missingId;
      }

      return new FragmentGalleryDetailsBinding((ConstraintLayout) rootView, btnGalleryAction,
          galleryButtonShadow, galleryPhoto, galleryPortrait, guidePageContainer, noPhotoTip);
    }
    // Reached only through a break. getResourceName renders the id, for example R.id.no_photo_tip,
    // as its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
