/*
 * Gives typed access to the redeem-code dialog layout: an EditText, a FrameLayout container, a
 * ProgressBar and a LinearLayout, all on a ConstraintLayout root. inflate builds the tree and
 * hands it to bind. bind resolves all four children by id in a fixed order and throws on the first
 * one that is missing. The resulting holder keeps those four references fixed for its lifetime.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;

import midaza.bodyeditor.faceapp.R;

public final class LayoutDialogRedeemCodeBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final EditText etRedeemCode;

  public final FrameLayout flRedeemCodeInputContainer;

  public final ProgressBar pbRedeemLoading;

  public final LinearLayout viewRedeemLoadingMask;

  /**
   * Private, so every instance has all four children resolved; bind is the only caller.
   */
  private LayoutDialogRedeemCodeBinding(ConstraintLayout rootView,
      EditText etRedeemCode, FrameLayout flRedeemCodeInputContainer,
      ProgressBar pbRedeemLoading, LinearLayout viewRedeemLoadingMask) {
    this.rootView = rootView;
    this.etRedeemCode = etRedeemCode;
    this.flRedeemCodeInputContainer = flRedeemCodeInputContainer;
    this.pbRedeemLoading = pbRedeemLoading;
    this.viewRedeemLoadingMask = viewRedeemLoadingMask;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static LayoutDialogRedeemCodeBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LayoutDialogRedeemCodeBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent only informs the root's layout params here. Attaching is left to the addView
    // below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_dialog_redeem_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutDialogRedeemCodeBinding bind(View rootView) {
    // A missing view breaks out with its id set for the error below.
    int id;
    missingId: {
      // Lookup order is et_redeem_code, fl_redeem_code_input_container, pb_redeem_loading, then
      // view_redeem_loading_mask. If, say, the last two are absent, the message names
      // pb_redeem_loading only.
      id = R.id.et_redeem_code;
      EditText etRedeemCode = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (etRedeemCode == null) {
        break missingId;
      }

      id = R.id.fl_redeem_code_input_container;
      // A view with this id but of another class throws ClassCastException here instead of being
      // reported as missing.
      FrameLayout flRedeemCodeInputContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (flRedeemCodeInputContainer == null) {
        break missingId;
      }

      id = R.id.pb_redeem_loading;
      ProgressBar pbRedeemLoading = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (pbRedeemLoading == null) {
        break missingId;
      }

      id = R.id.view_redeem_loading_mask;
      LinearLayout viewRedeemLoadingMask = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (viewRedeemLoadingMask == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout, or this cast throws.
      return new LayoutDialogRedeemCodeBinding((ConstraintLayout) rootView, etRedeemCode,
          flRedeemCodeInputContainer, pbRedeemLoading, viewRedeemLoadingMask);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
