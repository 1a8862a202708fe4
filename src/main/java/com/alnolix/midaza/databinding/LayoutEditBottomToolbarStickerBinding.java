/*
 * Binds the sticker variant of the bottom toolbar: a LinearLayout guide container, a close image
 * view, a guide icon and a guide name text on a ConstraintLayout root. inflate produces the view
 * tree and passes it to bind. bind checks the four children in order and either builds the holder
 * or throws naming the first absent id.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import midaza.bodyeditor.faceapp.R;

public final class LayoutEditBottomToolbarStickerBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final LinearLayout bottomGuideContainer;

  public final AppCompatImageView ivBtnClose;

  public final AppCompatImageView ivGuideIcon;

  public final AppCompatTextView tvGuideName;

  /**
   * Reachable only from bind, so all four child fields are set whenever an instance exists.
   */
  private LayoutEditBottomToolbarStickerBinding(ConstraintLayout rootView,
      LinearLayout bottomGuideContainer, AppCompatImageView ivBtnClose,
      AppCompatImageView ivGuideIcon, AppCompatTextView tvGuideName) {
    this.rootView = rootView;
    this.bottomGuideContainer = bottomGuideContainer;
    this.ivBtnClose = ivBtnClose;
    this.ivGuideIcon = ivGuideIcon;
    this.tvGuideName = tvGuideName;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static LayoutEditBottomToolbarStickerBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LayoutEditBottomToolbarStickerBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only for layout params and is never attached there. The
    // explicit addView that follows does the attaching.
    View root = inflater.inflate(R.layout.layout_edit_bottom_toolbar_sticker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutEditBottomToolbarStickerBinding bind(View rootView) {
    // A missing view breaks out with its id set for the error below.
    int id;
    missingId: {
      id = R.id.bottom_guide_container;
      LinearLayout bottomGuideContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (bottomGuideContainer == null) {
        break missingId;
      }

      // With bottom_guide_container present but iv_btn_close absent, id now holds
      // R.id.iv_btn_close, and the break sends that id to the error message.
      id = R.id.iv_btn_close;
      AppCompatImageView ivBtnClose = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivBtnClose == null) {
        break missingId;
      }

      id = R.id.iv_guide_icon;
      AppCompatImageView ivGuideIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivGuideIcon == null) {
        break missingId;
      }

      id = R.id.tv_guide_name;
      AppCompatTextView tvGuideName = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvGuideName == null) {
        break missingId;
      }

      // The root is cast unchecked, so binding a view whose root is another ViewGroup type throws
      // ClassCastException.
      return new LayoutEditBottomToolbarStickerBinding((ConstraintLayout) rootView,
          bottomGuideContainer, ivBtnClose, ivGuideIcon, tvGuideName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
