/*
 * Gives typed access to the saved-result layout, a ConstraintLayout root with one image view and
 * one text view. Both inflate overloads build the layout and pass its root to bind. bind resolves
 * each child by id once, and the holder then only hands out those fixed references.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import midaza.bodyeditor.faceapp.R;

public final class LayoutCartoonSavedBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final AppCompatImageView savedImage;

  public final AppCompatTextView savedText;

  private LayoutCartoonSavedBinding(ConstraintLayout rootView,
      AppCompatImageView savedImage, AppCompatTextView savedText) {
    this.rootView = rootView;
    this.savedImage = savedImage;
    this.savedText = savedText;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static LayoutCartoonSavedBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LayoutCartoonSavedBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the parent shape the root's layout params.
    // The root is attached only by the explicit addView below.
    View root = inflater.inflate(R.layout.layout_cartoon_saved, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, so parent must then be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutCartoonSavedBinding bind(View rootView) {
    // A missing view breaks out with its id set for the error below.
    int id;
    missingId: {
      // Ids are checked in order, so if both children are missing the error names saved_image.
      id = R.id.saved_image;
      AppCompatImageView savedImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (savedImage == null) {
        break missingId;
      }

      id = R.id.saved_text;
      AppCompatTextView savedText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (savedText == null) {
        break missingId;
      }

      // Throws ClassCastException if the given root is not a ConstraintLayout.
      return new LayoutCartoonSavedBinding((ConstraintLayout) rootView, savedImage, savedText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
