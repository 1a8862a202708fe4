/*
 * Binds the share edit toolbar, exposing its logo, close and save images and the root as
 * toolbarLayout. The inflate overloads pass the root to bind, which requires all three images. It
 * throws with the resource name of the first missing one before building the binding.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import midaza.bodyeditor.faceapp.R;

public final class LayoutShareEditToolbarBinding implements ViewBinding {

  private final ConstraintLayout rootView;

  public final AppCompatImageView torsaviaLogo;

  public final AppCompatImageView ivClose;

  public final AppCompatImageView ivSave;

  /**
   * The same object as rootView, taken from the root by a cast in bind.
   */
  public final ConstraintLayout toolbarLayout;

  private LayoutShareEditToolbarBinding(ConstraintLayout rootView, AppCompatImageView torsaviaLogo,
      AppCompatImageView ivClose, AppCompatImageView ivSave, ConstraintLayout toolbarLayout) {
    this.rootView = rootView;
    this.torsaviaLogo = torsaviaLogo;
    this.ivClose = ivClose;
    this.ivSave = ivSave;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates detached with no parent, leaving the caller to add the returned root.
   */
  public static LayoutShareEditToolbarBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LayoutShareEditToolbarBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // A given parent only supplies layout params; attaching is done by the explicit addView, which
    // throws if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.layout_share_edit_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutShareEditToolbarBinding bind(View rootView) {
    // A missing child view breaks out with its ID left in id.
    int id;
    // Lookups run torsaviaLogo, ivClose, ivSave; id holds the ID of the first one not found for the
    // exception.
    missingId: {
      id = R.id.torsavia_logo;
      AppCompatImageView torsaviaLogo = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (torsaviaLogo == null) {
        break missingId;
      }

      id = R.id.iv_close;
      AppCompatImageView ivClose = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_save;
      AppCompatImageView ivSave = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivSave == null) {
        break missingId;
      }

      // There is no lookup for the toolbar container: the root is cast, and a root of another type
      // throws ClassCastException here rather than the missing-view error.
      ConstraintLayout toolbarLayout = (ConstraintLayout) rootView;

      return new LayoutShareEditToolbarBinding((ConstraintLayout) rootView, torsaviaLogo, ivClose,
          ivSave, toolbarLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
