/*
 * Binds the pro preview layout: a pro icon and a preview text view inside a ConstraintLayout root
 * that is also exposed as proPreview. Both inflate overloads reach bind. bind resolves the two
 * children once and throws NullPointerException naming the first missing id.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import midaza.bodyeditor.faceapp.R;

public final class LayoutProPreviewBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final AppCompatImageView proIcon;

  /**
   * This is the root itself, not a child. bind casts rootView for this field, so it is the same
   * object getRoot() returns.
   */
  public final ConstraintLayout proPreview;

  public final TextView textPreview;

  private LayoutProPreviewBinding(ConstraintLayout rootView,
      AppCompatImageView proIcon, ConstraintLayout proPreview,
      TextView textPreview) {
    this.rootView = rootView;
    this.proIcon = proIcon;
    this.proPreview = proPreview;
    this.textPreview = textPreview;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static LayoutProPreviewBinding inflate(LayoutInflater inflater) {
    // No parent is passed and nothing is attached, so the returned root is detached.
    return inflate(inflater, null, false);
  }

  public static LayoutProPreviewBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches. addView below does so when asked, which requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.layout_pro_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutProPreviewBinding bind(View rootView) {
    // Each id is stored before its lookup so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.pro_icon;
      AppCompatImageView proIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (proIcon == null) {
        break missingId;
      }

      // This cast sits between the two lookups. A missing pro_icon is reported first, while a
      // wrong root type throws ClassCastException before text_preview is checked.
      ConstraintLayout proPreview = (ConstraintLayout) rootView;

      id = R.id.text_preview;
      TextView textPreview = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textPreview == null) {
        break missingId;
      }

      return new LayoutProPreviewBinding((ConstraintLayout) rootView, proIcon, proPreview, textPreview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
