/*
 * Holds typed references to the eight required child views of the dialog_retain2 layout plus its
 * ConstraintLayout root. The layout can be inflated fresh or an already inflated tree can be
 * bound. Both inflate overloads finish in bind, which resolves the children by id one after
 * another and hands them with the root to the private constructor. A missing child stops binding
 * with an exception naming it, so any instance that is returned has every field set.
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

public final class DialogRetain2Binding implements ViewBinding {
  /**
   * Kept private; callers reach it through getRoot, which returns the very view bind was given.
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
   * Unlike in some sibling bindings, this container is found as a descendant of the root, so it is
   * a different view from getRoot().
   */
  @NonNull
  public final ConstraintLayout retainContainer;

  @NonNull
  public final ImageView retainCrown;

  @NonNull
  public final AppCompatTextView retainMessage;

  @NonNull
  public final AppCompatTextView retainTitle;

  private DialogRetain2Binding(@NonNull ConstraintLayout rootView,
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
  public static DialogRetain2Binding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRetain2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when present, only lends layout params here; the view joins the parent only
    // through the addView call that follows.
    View root = inflater.inflate(R.layout.dialog_retain2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRetain2Binding bind(@NonNull View rootView) {
    int id;
    // Each lookup assigns id first, so a break leaves id pointing at the view that was not found.
    // If retain_crown were missing, the five earlier lookups would already have succeeded, id
    // would hold retain_crown, and retain_message and retain_title would never be searched.
    missingId: {
      id = R.id.retain_btn_decline;
      // findChildViewById searches below the root and returns null when nothing matches; the cast
      // throws ClassCastException if the match is a different view type.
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

      // The root is cast only here, so a root that is not a ConstraintLayout fails with
      // ClassCastException after all eight lookups have succeeded.
      return new DialogRetain2Binding((ConstraintLayout) rootView, retainBtnDecline,
          retainBtnStart, retainBtnStartDesc, retainBtnStartText, retainContainer, retainCrown,
          retainMessage, retainTitle);
    }
    // Converts the failing numeric id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
