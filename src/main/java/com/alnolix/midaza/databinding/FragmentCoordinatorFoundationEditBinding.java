/*
 * Binds the fragment_coordinator_foundation_edit layout. inflate builds the tree and optionally
 * attaches it, then bind finds the two required children, an EditButton and its container, and
 * wraps them with the root in a holder of final fields. If the layout lacks either id, bind throws
 * with that id's resource name.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alnolix.midaza.R;
import com.alnolix.midaza.widget.EditButton;

import androidx.viewbinding.ViewBinding;

public final class FragmentCoordinatorFoundationEditBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditButton editBtn;

  @NonNull
  public final ConstraintLayout editBtnContainer;

  /**
   * Only stores views that bind has already found and cast.
   */
  private FragmentCoordinatorFoundationEditBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditButton editBtn, @NonNull ConstraintLayout editBtnContainer) {
    this.rootView = rootView;
    this.editBtn = editBtn;
    this.editBtnContainer = editBtnContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCoordinatorFoundationEditBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the returned root is detached and has no parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCoordinatorFoundationEditBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaches with false even when a parent is given; the parent only shapes the layout params,
    // and addView below does any attaching.
    View root = inflater.inflate(R.layout.fragment_coordinator_foundation_edit, parent, false);
    // A true flag needs a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCoordinatorFoundationEditBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // Failing lookups break out to the throw; edit_btn is checked before edit_btn_container, so if
    // both are absent, only edit_btn is named.
    missingId: {
      id = R.id.edit_btn;
      EditButton editBtn = (EditButton) ViewBindings.findChildViewById(rootView, R.id.edit_btn);
      if (editBtn == null) {
        break missingId;
      }

      id = R.id.edit_btn_container;
      ConstraintLayout editBtnContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.edit_btn_container);
      if (editBtnContainer == null) {
        break missingId;
      }

      // The root is reachable only through getRoot; this cast assumes a ConstraintLayout root and
      // otherwise throws ClassCastException.
      return new FragmentCoordinatorFoundationEditBinding((ConstraintLayout) rootView, editBtn,
          editBtnContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
