/*
 * Binds the main_remove_layout layout: a ConstraintLayout root holding two parallel groups,
 * advance and basic. Each group is a FrameLayout button with an ImageView icon and an
 * AppCompatTextView name. bind looks up the six children in order and stops at the first one
 * absent, throwing an exception with that view's resource name. Otherwise it builds the binding
 * and also stores the root itself as removeMainLayout.
 */
package com.alnolix.midaza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import midaza.bodyeditor.faceapp.R;

public final class MainRemoveLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout advanceBtn;

  @NonNull
  public final ImageView advanceIcon;

  @NonNull
  public final AppCompatTextView advanceName;

  @NonNull
  public final FrameLayout basicBtn;

  @NonNull
  public final ImageView basicIcon;

  @NonNull
  public final AppCompatTextView basicName;

  /**
   * The same object as rootView, since bind passes the root cast to ConstraintLayout for both.
   */
  @NonNull
  public final ConstraintLayout removeMainLayout;

  private MainRemoveLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout advanceBtn, @NonNull ImageView advanceIcon,
      @NonNull AppCompatTextView advanceName, @NonNull FrameLayout basicBtn,
      @NonNull ImageView basicIcon, @NonNull AppCompatTextView basicName,
      @NonNull ConstraintLayout removeMainLayout) {
    this.rootView = rootView;
    this.advanceBtn = advanceBtn;
    this.advanceIcon = advanceIcon;
    this.advanceName = advanceName;
    this.basicBtn = basicBtn;
    this.basicIcon = basicIcon;
    this.basicName = basicName;
    this.removeMainLayout = removeMainLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainRemoveLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainRemoveLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself. When attachToParent is true, parent must be
    // non-null for the addView below.
    View root = inflater.inflate(R.layout.main_remove_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainRemoveLayoutBinding bind(@NonNull View rootView) {
    // Tracks the id of the current lookup so that after a break it names the missing view. If
    // basic_icon is absent, for instance, id ends as R.id.basic_icon and that name goes into the
    // message.
    int id;
    missingId: {
      id = R.id.advance_btn;
      FrameLayout advanceBtn = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (advanceBtn == null) {
        break missingId;
      }

      id = R.id.advance_icon;
      ImageView advanceIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (advanceIcon == null) {
        break missingId;
      }

      id = R.id.advance_name;
      AppCompatTextView advanceName = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (advanceName == null) {
        break missingId;
      }

      id = R.id.basic_btn;
      FrameLayout basicBtn = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (basicBtn == null) {
        break missingId;
      }

      id = R.id.basic_icon;
      ImageView basicIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (basicIcon == null) {
        break missingId;
      }

      id = R.id.basic_name;
      AppCompatTextView basicName = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (basicName == null) {
        break missingId;
      }

      // The root is taken directly rather than looked up by id, so unlike the children it can
      // never be reported as missing.
      ConstraintLayout removeMainLayout = (ConstraintLayout) rootView;

      return new MainRemoveLayoutBinding((ConstraintLayout) rootView, advanceBtn, advanceIcon,
          advanceName, basicBtn, basicIcon, basicName, removeMainLayout);
    }
    // Reached only through a break. getResourceName gives the package:type/entry name of the
    // absent id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
