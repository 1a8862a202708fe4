/*
 * Wraps the edit button layout and binds its root container and two required children, a rounded
 * background image and an icon, into final fields, so callers reach them without repeated id
 * lookups. Both inflate overloads route through bind, which can also be called on a view that is
 * already inflated. Any absent child ends in a NullPointerException naming its resource id.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alnolix.midaza.widget.widget_imageview.RoundedImageView;

import midaza.bodyeditor.faceapp.R;

public final class LayoutEditBtnBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView: the layout's root is itself the button container, so bind assigns it
   * by cast, not by lookup.
   */
  @NonNull
  public final ConstraintLayout editBtn;

  @NonNull
  public final RoundedImageView editBtnBg;

  @NonNull
  public final ImageView editBtnIcon;

  private LayoutEditBtnBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout editBtn, @NonNull RoundedImageView editBtnBg,
      @NonNull ImageView editBtnIcon) {
    this.rootView = rootView;
    this.editBtn = editBtn;
    this.editBtnBg = editBtnBg;
    this.editBtnIcon = editBtnIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEditBtnBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEditBtnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only supplies layout params. Adding the view happens next,
    // and only when asked, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_edit_btn, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEditBtnBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The cast throws ClassCastException if the given view is not a ConstraintLayout, before any
      // child lookup runs.
      ConstraintLayout editBtn = (ConstraintLayout) rootView;

      id = R.id.edit_btn_bg;
      RoundedImageView editBtnBg = (RoundedImageView) ViewBindings.findChildViewById(rootView, id);
      if (editBtnBg == null) {
        break missingId;
      }

      id = R.id.edit_btn_icon;
      ImageView editBtnIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (editBtnIcon == null) {
        break missingId;
      }

      return new LayoutEditBtnBinding((ConstraintLayout) rootView, editBtn, editBtnBg,
          editBtnIcon);
    }
    // id still holds the last id tried, so the message names the first missing child; for example,
    // if the background lookup failed, it names edit_btn_bg.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
