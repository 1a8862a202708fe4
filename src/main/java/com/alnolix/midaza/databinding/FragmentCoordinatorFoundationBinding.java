/*
 * Binds the fragment_coordinator_foundation layout, exposing the root ConstraintLayout as
 * coordinatorContainer plus an edit button and its container. Its structure matches the contour
 * binding, but it inflates a different layout. inflate creates the tree and calls bind. bind
 * resolves edit_btn, then edit_btn_container, and throws naming the first one absent. Otherwise it
 * returns an instance whose final fields never change.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.alnolix.midaza.R;
import com.alnolix.midaza.widget.EditButton;

public final class FragmentCoordinatorFoundationBinding implements ViewBinding {
  /**
   * Refers to the same view as coordinatorContainer, because bind assigns both from the one root.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout coordinatorContainer;

  /**
   * Cast to the app's EditButton in bind; a different class under edit_btn raises
   * ClassCastException rather than the missing-view exception.
   */
  @NonNull
  public final EditButton editBtn;

  @NonNull
  public final ConstraintLayout editBtnContainer;

  private FragmentCoordinatorFoundationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout coordinatorContainer, @NonNull EditButton editBtn,
      @NonNull ConstraintLayout editBtnContainer) {
    this.rootView = rootView;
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
  public static FragmentCoordinatorFoundationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCoordinatorFoundationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets false so attaching happens only through addView below. When attachToParent
    // is true, parent must not be null.
    View root = inflater.inflate(R.layout.fragment_coordinator_foundation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCoordinatorFoundationBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the missing view's id.
    int id;
    missingId: {
      // No search here: the root is cast directly, so this step cannot break out, but a
      // non-ConstraintLayout root throws ClassCastException.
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

      return new FragmentCoordinatorFoundationBinding((ConstraintLayout) rootView,
          coordinatorContainer, editBtn, editBtnContainer);
    }
    // id still names the last lookup tried. For example, with edit_btn found and
    // edit_btn_container missing, the message reports edit_btn_container.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
