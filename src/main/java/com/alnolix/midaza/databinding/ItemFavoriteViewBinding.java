/*
 * Binds the favorite toggle item layout, two image views inside a ConstraintLayout root, one for
 * the selected state and one for the unselected state. inflate loads the layout resource and calls
 * bind. bind finds both image views by id, in order, and throws a NullPointerException that names
 * the first one absent. Only when both are found does it build the binding.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import midaza.bodyeditor.faceapp.R;

public final class ItemFavoriteViewBinding implements ViewBinding {
  /**
   * No public field exposes the root; callers reach it through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView itemSelectedState;

  @NonNull
  public final AppCompatImageView itemUnselectedState;

  private ItemFavoriteViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView itemSelectedState,
      @NonNull AppCompatImageView itemUnselectedState) {
    this.rootView = rootView;
    this.itemSelectedState = itemSelectedState;
    this.itemUnselectedState = itemUnselectedState;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFavoriteViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the view is returned detached, without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFavoriteViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false lets the parent generate layout params without attaching; attaching happens through
    // addView, so the parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_favorite_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFavoriteViewBinding bind(@NonNull View rootView) {
    int id;
    // If item_selected_state is missing, id keeps that value at the break, and
    // item_unselected_state is never checked.
    missingId: {
      id = R.id.item_selected_state;
      AppCompatImageView itemSelectedState = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (itemSelectedState == null) {
        break missingId;
      }

      id = R.id.item_unselected_state;
      AppCompatImageView itemUnselectedState = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (itemUnselectedState == null) {
        break missingId;
      }

      // Casting the root last means a non-ConstraintLayout root throws ClassCastException only
      // after both lookups have succeeded.
      return new ItemFavoriteViewBinding((ConstraintLayout) rootView, itemSelectedState,
          itemUnselectedState);
    }
    // Reached only from a break, with id set to whichever of the two state views was not found
    // first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
