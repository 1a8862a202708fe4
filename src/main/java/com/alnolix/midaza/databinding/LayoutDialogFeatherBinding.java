/*
 * Gives typed access to the feather dialog layout, a ConstraintLayout root with an ImageView
 * (ivFeatherOval) and a TextView (tvProgress). inflate builds the view tree and passes it to bind.
 * bind resolves both children by id in a fixed order and only then constructs the holder, so both
 * fields are always set.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import midaza.bodyeditor.faceapp.R;

public final class LayoutDialogFeatherBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ImageView ivFeatherOval;

  public final TextView tvProgress;

  private LayoutDialogFeatherBinding(ConstraintLayout rootView,
      ImageView ivFeatherOval, TextView tvProgress) {
    this.rootView = rootView;
    this.ivFeatherOval = ivFeatherOval;
    this.tvProgress = tvProgress;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static LayoutDialogFeatherBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LayoutDialogFeatherBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root layout params suited to that
    // parent. Attaching is done only by the explicit addView.
    View root = inflater.inflate(R.layout.layout_dialog_feather, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutDialogFeatherBinding bind(View rootView) {
    // A missing view breaks out with its id set for the error below.
    int id;
    missingId: {
      // If iv_feather_oval and tv_progress are both missing, only iv_feather_oval is reported,
      // since the first failed lookup breaks out.
      id = R.id.iv_feather_oval;
      ImageView ivFeatherOval = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivFeatherOval == null) {
        break missingId;
      }

      id = R.id.tv_progress;
      TextView tvProgress = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvProgress == null) {
        break missingId;
      }

      // Throws ClassCastException here if rootView is not a ConstraintLayout.
      return new LayoutDialogFeatherBinding((ConstraintLayout) rootView, ivFeatherOval, tvProgress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
