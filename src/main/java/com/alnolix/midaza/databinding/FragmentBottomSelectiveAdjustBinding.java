/*
 * Binds the fragment_bottom_selective_adjust layout, a ConstraintLayout root with a single
 * required RecyclerView, rv_menu_list. The inflate overloads build the views and defer to bind.
 * bind casts the root, searches for the list, and either builds the binding or throws with the
 * list's resource name. The root is exposed both by getRoot and by controlFragment.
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

public final class FragmentBottomSelectiveAdjustBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The root itself under a second name, not a child found by id.
   */
  @NonNull
  public final ConstraintLayout controlFragment;

  @NonNull
  public final RecyclerView rvMenuList;

  private FragmentBottomSelectiveAdjustBinding(@NonNull ConstraintLayout rootView,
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
  public static FragmentBottomSelectiveAdjustBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBottomSelectiveAdjustBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater only borrows the parent for layout params; the flag below attaches the root,
    // and with a null parent that call fails.
    View root = inflater.inflate(R.layout.fragment_bottom_selective_adjust, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBottomSelectiveAdjustBinding bind(@NonNull View rootView) {
    // Looks up each required child; a missing one breaks out with its id.
    int id;
    missingId: {
      // Casting here means a root of another type throws ClassCastException before the list is
      // searched, not the missing-view exception.
      ConstraintLayout controlFragment = (ConstraintLayout) rootView;

      id = R.id.rv_menu_list;
      // Only views beneath the root are searched, so a root that itself had this id would still
      // count as missing.
      RecyclerView rvMenuList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvMenuList == null) {
        break missingId;
      }

      return new FragmentBottomSelectiveAdjustBinding((ConstraintLayout) rootView,
          controlFragment, rvMenuList);
    }
    // Only rv_menu_list can fail, so id always names it when this line runs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
