/*
 * Holds typed references to the fragment_back_operation layout: two required ConstraintLayout
 * children, an optional ImageView and the ConstraintLayout root, which is held twice. inflate
 * builds the tree and passes it to bind. bind checks the two required children in order and
 * throws, naming the first one that is absent; the image is looked up without any check.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import midaza.bodyeditor.faceapp.R;

public final class FragmentBackOperationBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ConstraintLayout btnDiscard;

  public final ConstraintLayout btnStartover;

  public final ConstraintLayout containerBackOperation;

  public final ImageView resetImage;

  private FragmentBackOperationBinding(ConstraintLayout rootView,
      ConstraintLayout btnDiscard, ConstraintLayout btnStartover,
      ConstraintLayout containerBackOperation, ImageView resetImage) {
    this.rootView = rootView;
    this.btnDiscard = btnDiscard;
    this.btnStartover = btnStartover;
    this.containerBackOperation = containerBackOperation;
    this.resetImage = resetImage;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent, so the root is left detached for the caller to attach.
   */
  public static FragmentBackOperationBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentBackOperationBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only supplies layout params; the following addView needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_back_operation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentBackOperationBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.btn_discard;
      ConstraintLayout btnDiscard = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (btnDiscard == null) {
        break missingId;
      }

      id = R.id.btn_startover;
      ConstraintLayout btnStartover = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (btnStartover == null) {
        break missingId;
      }

      // Not looked up: this field is the root itself, so it is the same object that getRoot
      // returns, and this step can never break out.
      ConstraintLayout containerBackOperation = (ConstraintLayout) rootView;

      // Optional view: may be absent in some layout variants
      ImageView resetImage = (ImageView) ViewBindings.findChildViewById(rootView, R.id.reset_image);

      // resetImage may be null here, so code that reads that field must check it; btnDiscard and
      // btnStartover are never null once bind returns.
      return new FragmentBackOperationBinding((ConstraintLayout) rootView, btnDiscard, btnStartover,
          containerBackOperation, resetImage);
    }
    // Only btn_discard or btn_startover can lead here, since the reset_image lookup never breaks
    // out; the message carries the name that getResourceName gives.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
