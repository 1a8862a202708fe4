/*
 * Binds the fragment_coordinator_contour layout to fields for an edit button and its container,
 * and also exposes the root ConstraintLayout as coordinatorContainer. inflate builds the tree and
 * calls bind. bind resolves edit_btn first and edit_btn_container second, so when both are absent
 * only edit_btn is reported. A successful bind returns an instance whose fields are final and
 * fully populated.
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

public final class FragmentCoordinatorContourBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout coordinatorContainer;

  /**
   * Typed as the app's EditButton widget. The cast in bind throws ClassCastException if the view
   * found under edit_btn is of another class.
   */
  @NonNull
  public final EditButton editBtn;

  @NonNull
  public final ConstraintLayout editBtnContainer;

  private FragmentCoordinatorContourBinding(@NonNull ConstraintLayout rootView,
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
  public static FragmentCoordinatorContourBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCoordinatorContourBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater build matching layout parameters, while false keeps
    // attaching under the explicit addView. That call requires a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_coordinator_contour, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCoordinatorContourBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the missing view's id.
    int id;
    missingId: {
      // The root is coordinatorContainer itself, so this step involves no search and cannot break
      // out of the block.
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

      return new FragmentCoordinatorContourBinding((ConstraintLayout) rootView,
          coordinatorContainer, editBtn, editBtnContainer);
    }
    // id holds whichever lookup failed last. With edit_btn present and edit_btn_container missing,
    // the message names edit_btn_container.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
