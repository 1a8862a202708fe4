/*
 * Gives typed access to the fragment_filter_edit layout: a LinearLayout root, an included bottom
 * toolbar wrapped in its own binding, and a RecyclerView. The inflate overloads build the tree and
 * hand its root to bind. bind resolves the toolbar before the list and throws, naming the first ID
 * it cannot find. All fields are fixed once the private constructor runs.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import midaza.bodyeditor.faceapp.R;

public final class FragmentFilterEditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView, because bind fills both from one cast of the root.
   */
  @NonNull
  public final LinearLayout controlFragment;

  /**
   * A nested binding rather than a view, so the toolbar's own children are reached through this
   * object.
   */
  @NonNull
  public final LayoutEditBottomToolbarBinding layoutBottomToolbar;

  @NonNull
  public final RecyclerView layoutEdit;

  private FragmentFilterEditBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout controlFragment,
      @NonNull LayoutEditBottomToolbarBinding layoutBottomToolbar,
      @NonNull RecyclerView layoutEdit) {
    this.rootView = rootView;
    this.controlFragment = controlFragment;
    this.layoutBottomToolbar = layoutBottomToolbar;
    this.layoutEdit = layoutEdit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFilterEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent leaves the root without container layout parameters and unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFilterEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false, then attached explicitly, so attachToParent true with a null
    // parent throws a NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_filter_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFilterEditBinding bind(@NonNull View rootView) {
    // On a failed lookup, id still holds the ID of the missing view.
    int id;
    missingId: {
      // Taken by cast before any lookup, so a root that is not a LinearLayout fails here with
      // ClassCastException.
      LinearLayout controlFragment = (LinearLayout) rootView;

      id = R.id.layout_bottom_toolbar;
      View layoutBottomToolbar = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottomToolbar == null) {
        break missingId;
      }
      // The toolbar binding is built before layout_edit is checked, so a layout that lacks both
      // reports layout_bottom_toolbar, and a missing list is found only after the toolbar's bind
      // has already run.
      LayoutEditBottomToolbarBinding binding_layoutBottomToolbar = LayoutEditBottomToolbarBinding.bind(layoutBottomToolbar);

      id = R.id.layout_edit;
      RecyclerView layoutEdit = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (layoutEdit == null) {
        break missingId;
      }

      return new FragmentFilterEditBinding((LinearLayout) rootView, controlFragment,
          binding_layoutBottomToolbar, layoutEdit);
    }
    // For a missing list, id still equals R.id.layout_edit here, and the message ends in
    // id/layout_edit.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
