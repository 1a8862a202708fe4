/*
 * Gives typed access to the views of the dialog_ask layout, whose root is a ConstraintLayout.
 * inflate builds the tree and passes it to bind. bind looks up btn_negative, btn_positive,
 * iv_heart and tv_message in that order, and builds the instance only when all four are found.
 * Otherwise it throws a NullPointerException naming the first missing id.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import midaza.bodyeditor.faceapp.R;

public final class DialogAskBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView btnNegative;

  @NonNull
  public final CardView btnPositive;

  /**
   * Holds the root view itself, so it is the same object getRoot returns.
   */
  @NonNull
  public final ConstraintLayout guidePageContainer;

  @NonNull
  public final ImageView ivHeart;

  @NonNull
  public final TextView tvMessage;

  private DialogAskBinding(@NonNull ConstraintLayout rootView, @NonNull CardView btnNegative,
      @NonNull CardView btnPositive, @NonNull ConstraintLayout guidePageContainer,
      @NonNull ImageView ivHeart, @NonNull TextView tvMessage) {
    this.rootView = rootView;
    this.btnNegative = btnNegative;
    this.btnPositive = btnPositive;
    this.guidePageContainer = guidePageContainer;
    this.ivHeart = ivHeart;
    this.tvMessage = tvMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only provides layout params. Attaching is done separately, so this call
    // returns the inflated root.
    View root = inflater.inflate(R.layout.dialog_ask, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAskBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_negative;
      CardView btnNegative = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (btnNegative == null) {
        break missingId;
      }

      id = R.id.btn_positive;
      CardView btnPositive = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (btnPositive == null) {
        break missingId;
      }

      // Taken by cast, not by id, because the child search does not match rootView. This line has
      // no failure path other than a ClassCastException.
      ConstraintLayout guidePageContainer = (ConstraintLayout) rootView;

      id = R.id.iv_heart;
      ImageView ivHeart = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivHeart == null) {
        break missingId;
      }

      id = R.id.tv_message;
      TextView tvMessage = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      return new DialogAskBinding((ConstraintLayout) rootView, btnNegative, btnPositive,
          guidePageContainer, ivHeart, tvMessage);
    }
    // Example: if both buttons are found but iv_heart is not, id still holds R.id.iv_heart when
    // the block is left, so the message names iv_heart.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
