/*
 * Binds the fragment_bottom_plump layout, whose ConstraintLayout root holds one required
 * RecyclerView, rv_menu_list. inflate creates the views and calls bind. bind casts the root, finds
 * the list and builds the immutable binding, or throws naming rv_menu_list. Callers use getRoot or
 * controlFragment for the root; both refer to the same view.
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
import androidx.recyclerview.widget.RecyclerView;

import midaza.bodyeditor.faceapp.R;

public final class FragmentBottomPlumpBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout controlFragment;

  @NonNull
  public final RecyclerView rvMenuList;

  private FragmentBottomPlumpBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout controlFragment, @NonNull RecyclerView rvMenuList) {
    this.rootView = rootView;
    this.controlFragment = controlFragment;
    this.rvMenuList = rvMenuList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBottomPlumpBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the root's XML layout attributes do not become layout
    // params; the caller must attach the view somewhere later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBottomPlumpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false stops the inflater from attaching; the flag check below does it instead, and calls
    // addView directly, so it needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_bottom_plump, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBottomPlumpBinding bind(@NonNull View rootView) {
    // Looks up each required child; a missing one breaks out with its id.
    int id;
    missingId: {
      // Cast before the lookup, unlike a binding that casts only at construction, so a root of the
      // wrong type fails with ClassCastException before rv_menu_list is searched.
      ConstraintLayout controlFragment = (ConstraintLayout) rootView;

      id = R.id.rv_menu_list;
      // The search covers the views beneath the root, not the root itself.
      RecyclerView rvMenuList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvMenuList == null) {
        break missingId;
      }

      return new FragmentBottomPlumpBinding((ConstraintLayout) rootView, controlFragment,
          rvMenuList);
    }
    // Reached only through the break, with id equal to R.id.rv_menu_list, so the message always
    // names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
