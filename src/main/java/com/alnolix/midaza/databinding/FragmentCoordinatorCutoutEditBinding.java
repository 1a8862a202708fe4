/*
 * Wraps the fragment_coordinator_cutout_edit layout so callers reach its edit button and that
 * button's container through typed fields instead of repeated lookups. Either inflate overload
 * builds the view tree and hands its root to bind. bind finds both required children and
 * constructs the holder, and it can also be called directly on a tree that is already inflated.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alnolix.midaza.widget.EditButton;

import midaza.bodyeditor.faceapp.R;

public final class FragmentCoordinatorCutoutEditBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditButton editBtn;

  @NonNull
  public final ConstraintLayout editBtnContainer;

  private FragmentCoordinatorCutoutEditBinding(@NonNull ConstraintLayout rootView,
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
  public static FragmentCoordinatorCutoutEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCoordinatorCutoutEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout_ attributes become layout params. Attaching
    // is done by hand below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_coordinator_cutout_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCoordinatorCutoutEditBinding bind(@NonNull View rootView) {
    // Each missing required view breaks out to the error below with its id.
    int id;
    missingId: {
      // findChildViewById searches only below the root, so the root's own id never satisfies a
      // lookup. If edit_btn is absent, the message names it even when edit_btn_container is
      // missing too.
      id = R.id.edit_btn;
      EditButton editBtn = (EditButton) ViewBindings.findChildViewById(rootView, id);
      if (editBtn == null) {
        break missingId;
      }

      id = R.id.edit_btn_container;
      ConstraintLayout editBtnContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (editBtnContainer == null) {
        break missingId;
      }

      return new FragmentCoordinatorCutoutEditBinding((ConstraintLayout) rootView, editBtn,
          editBtnContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
