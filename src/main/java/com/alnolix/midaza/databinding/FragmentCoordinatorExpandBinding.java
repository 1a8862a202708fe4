/*
 * Exposes the fragment_coordinator_expand layout as a holder of typed views, where
 * coordinatorContainer is the root itself and the other three fields are required descendants. The
 * inflate overloads build the tree and delegate to bind. bind can also wrap a tree inflated
 * elsewhere, provided it has the same ids and view classes.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alnolix.midaza.widget.EditButton;

import midaza.bodyeditor.faceapp.R;

public final class FragmentCoordinatorExpandBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView btnGo;

  @NonNull
  public final ConstraintLayout coordinatorContainer;

  @NonNull
  public final EditButton editBtn;

  @NonNull
  public final ConstraintLayout editBtnContainer;

  private FragmentCoordinatorExpandBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView btnGo, @NonNull ConstraintLayout coordinatorContainer,
      @NonNull EditButton editBtn, @NonNull ConstraintLayout editBtnContainer) {
    this.rootView = rootView;
    this.btnGo = btnGo;
    // coordinatorContainer and rootView refer to the same object, so getRoot() and this field are
    // interchangeable.
    this.coordinatorContainer = coordinatorContainer;
    this.editBtn = editBtn;
    this.editBtnContainer = editBtnContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCoordinatorExpandBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCoordinatorExpandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout's own root rather than the
    // parent. Adding the root afterwards keeps the returned value the same in both cases.
    View root = inflater.inflate(R.layout.fragment_coordinator_expand, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCoordinatorExpandBinding bind(@NonNull View rootView) {
    // Each missing required view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.btn_go;
      AppCompatImageView btnGo = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (btnGo == null) {
        break missingId;
      }

      // Taken from the root without a lookup, so it can never be reported missing. The cast runs
      // after btn_go was found, so a root of another type fails here with ClassCastException only
      // when btn_go exists.
      ConstraintLayout coordinatorContainer = (ConstraintLayout) rootView;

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

      return new FragmentCoordinatorExpandBinding((ConstraintLayout) rootView, btnGo,
          coordinatorContainer, editBtn, editBtnContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
