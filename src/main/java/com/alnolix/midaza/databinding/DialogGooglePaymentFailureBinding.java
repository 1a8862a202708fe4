/*
 * Gives typed access to the seven required views of the dialog_google_payment_failure layout, from
 * a freshly inflated tree through inflate or from an existing tree through bind. inflate
 * optionally adds the root to a parent and then always delegates to bind, which either finds every
 * id and calls the private constructor or throws naming the first missing id.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import midaza.bodyeditor.faceapp.R;

public final class DialogGooglePaymentFailureBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ConstraintLayout fupBtn;

  public final AppCompatTextView fupBtnCancel;

  public final AppCompatTextView fupBtnText;

  public final ConstraintLayout fupContainer;

  public final AppCompatTextView fupMessage;

  public final AppCompatTextView fupTitle;

  public final ImageView giftImage;

  private DialogGooglePaymentFailureBinding(ConstraintLayout rootView,
      ConstraintLayout fupBtn, AppCompatTextView fupBtnCancel,
      AppCompatTextView fupBtnText, ConstraintLayout fupContainer,
      AppCompatTextView fupMessage, AppCompatTextView fupTitle,
      ImageView giftImage) {
    this.rootView = rootView;
    this.fupBtn = fupBtn;
    this.fupBtnCancel = fupBtnCancel;
    this.fupBtnText = fupBtnText;
    this.fupContainer = fupContainer;
    this.fupMessage = fupMessage;
    this.fupTitle = fupTitle;
    this.giftImage = giftImage;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is used, so the root gets no container layout params and stays detached.
   */
  public static DialogGooglePaymentFailureBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DialogGooglePaymentFailureBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so inflate returns the layout root itself, which is what bind
    // receives.
    View root = inflater.inflate(R.layout.dialog_google_payment_failure, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, because addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Example: if fup_title and gift_image are both missing, the exception names fup_title, since it
   * is checked first and the gift_image lookup never runs.
   */
  public static DialogGooglePaymentFailureBinding bind(View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.fup_btn;
      ConstraintLayout fupBtn = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (fupBtn == null) {
        break missingId;
      }

      id = R.id.fup_btn_cancel;
      AppCompatTextView fupBtnCancel = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (fupBtnCancel == null) {
        break missingId;
      }

      id = R.id.fup_btn_text;
      AppCompatTextView fupBtnText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (fupBtnText == null) {
        break missingId;
      }

      id = R.id.fup_container;
      ConstraintLayout fupContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (fupContainer == null) {
        break missingId;
      }

      id = R.id.fup_message;
      AppCompatTextView fupMessage = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (fupMessage == null) {
        break missingId;
      }

      id = R.id.fup_title;
      AppCompatTextView fupTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (fupTitle == null) {
        break missingId;
      }

      id = R.id.gift_image;
      ImageView giftImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (giftImage == null) {
        break missingId;
      }

      // The root is cast only after all seven children are found, so a root that is not a
      // ConstraintLayout fails here with ClassCastException.
      return new DialogGooglePaymentFailureBinding((ConstraintLayout) rootView, fupBtn,
          fupBtnCancel, fupBtnText, fupContainer, fupMessage, fupTitle, giftImage);
    }
    // getResourceName converts the id into its package:type/name form and throws
    // Resources.NotFoundException if the id is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
