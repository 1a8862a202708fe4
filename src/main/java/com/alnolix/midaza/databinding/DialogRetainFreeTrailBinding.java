/*
 * Gives typed access to the dialog_retain_free_trail layout: a ConstraintLayout root and eight
 * required children, which include texts, a CardView, an ImageView and an inner ConstraintLayout.
 * Callers either inflate the layout through one of the two inflate methods or pass an existing
 * tree to bind. Either way, bind performs every lookup in declaration order and builds the
 * immutable binding only when all of them succeed. Otherwise it throws an exception that names the
 * first view it could not find.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import midaza.bodyeditor.faceapp.R;

public final class DialogRetainFreeTrailBinding implements ViewBinding {
  /**
   * The view bind received; getRoot hands back this same object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView retainBtnDecline;

  @NonNull
  public final CardView retainBtnStart;

  @NonNull
  public final TextView retainBtnStartDesc;

  @NonNull
  public final AppCompatTextView retainBtnStartText;

  /**
   * Found by id beneath the root rather than taken from the root, so it is not the view getRoot
   * returns.
   */
  @NonNull
  public final ConstraintLayout retainContainer;

  @NonNull
  public final ImageView retainCrown;

  @NonNull
  public final AppCompatTextView retainMessage;

  @NonNull
  public final AppCompatTextView retainTitle;

  private DialogRetainFreeTrailBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView retainBtnDecline, @NonNull CardView retainBtnStart,
      @NonNull TextView retainBtnStartDesc, @NonNull AppCompatTextView retainBtnStartText,
      @NonNull ConstraintLayout retainContainer, @NonNull ImageView retainCrown,
      @NonNull AppCompatTextView retainMessage, @NonNull AppCompatTextView retainTitle) {
    this.rootView = rootView;
    this.retainBtnDecline = retainBtnDecline;
    this.retainBtnStart = retainBtnStart;
    this.retainBtnStartDesc = retainBtnStartDesc;
    this.retainBtnStartText = retainBtnStartText;
    this.retainContainer = retainContainer;
    this.retainCrown = retainCrown;
    this.retainMessage = retainMessage;
    this.retainTitle = retainTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRetainFreeTrailBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent, which means the layout's root gets no parent-derived layout params and
    // stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRetainFreeTrailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater; the view is added to parent below
    // instead, after inflation with the parent's layout params.
    View root = inflater.inflate(R.layout.dialog_retain_free_trail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRetainFreeTrailBinding bind(@NonNull View rootView) {
    int id;
    // A break from this block carries the failing id out with it. For example, when
    // retain_btn_start is absent, retain_btn_decline has already been found, id equals
    // retain_btn_start at the break, and none of the remaining six ids are looked up.
    missingId: {
      id = R.id.retain_btn_decline;
      // Returns null when no descendant has this id, and the cast fails with ClassCastException if
      // the found view is some other type.
      AppCompatTextView retainBtnDecline = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (retainBtnDecline == null) {
        break missingId;
      }

      id = R.id.retain_btn_start;
      CardView retainBtnStart = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (retainBtnStart == null) {
        break missingId;
      }

      id = R.id.retain_btn_start_desc;
      TextView retainBtnStartDesc = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (retainBtnStartDesc == null) {
        break missingId;
      }

      id = R.id.retain_btn_start_text;
      AppCompatTextView retainBtnStartText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (retainBtnStartText == null) {
        break missingId;
      }

      id = R.id.retain_container;
      ConstraintLayout retainContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (retainContainer == null) {
        break missingId;
      }

      id = R.id.retain_crown;
      ImageView retainCrown = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (retainCrown == null) {
        break missingId;
      }

      id = R.id.retain_message;
      AppCompatTextView retainMessage = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (retainMessage == null) {
        break missingId;
      }

      id = R.id.retain_title;
      AppCompatTextView retainTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (retainTitle == null) {
        break missingId;
      }

      // Only here is the root cast to ConstraintLayout, after every child has been found.
      return new DialogRetainFreeTrailBinding((ConstraintLayout) rootView, retainBtnDecline,
          retainBtnStart, retainBtnStartDesc, retainBtnStartText, retainContainer, retainCrown,
          retainMessage, retainTitle);
    }
    // Only reachable by a break; getResourceName turns the numeric id into a readable name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
