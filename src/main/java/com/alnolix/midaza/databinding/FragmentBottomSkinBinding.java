/*
 * Wraps fragment_bottom_skin: a ConstraintLayout root holding a nested bottom-toolbar binding, a
 * FrameLayout field named navigationFragment, and a menu RecyclerView. bind resolves
 * layout_bottom_toolbar, navigation_fragment and rv_menu_list in that order, so its exception
 * names the earliest missing ID. inflate creates the view tree unattached, optionally adds it to
 * parent, then binds it.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import midaza.bodyeditor.faceapp.R;

public final class FragmentBottomSkinBinding implements ViewBinding {

  private final ConstraintLayout rootView;

  public final LayoutEditBottomToolbarBinding layoutBottomToolbar;

  public final FrameLayout navigationFragment;

  public final RecyclerView rvMenuList;

  private FragmentBottomSkinBinding(ConstraintLayout rootView,
      LayoutEditBottomToolbarBinding layoutBottomToolbar, FrameLayout navigationFragment,
      RecyclerView rvMenuList) {
    this.rootView = rootView;
    this.layoutBottomToolbar = layoutBottomToolbar;
    this.navigationFragment = navigationFragment;
    this.rvMenuList = rvMenuList;
  }

  public static FragmentBottomSkinBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.layout_bottom_toolbar;
      View layoutBottomToolbar = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottomToolbar != null) {
        // The found toolbar view goes to LayoutEditBottomToolbarBinding.bind, and only that
        // wrapper is kept, not the raw view.
        LayoutEditBottomToolbarBinding binding_layoutBottomToolbar = LayoutEditBottomToolbarBinding.bind(layoutBottomToolbar);
        id = R.id.navigation_fragment;
        FrameLayout navigationFragment = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
        if (navigationFragment != null) {
          id = R.id.rv_menu_list;
          RecyclerView rvMenuList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
          if (rvMenuList != null) {
            // The root is cast to ConstraintLayout only after all three children have been found.
            return new FragmentBottomSkinBinding((ConstraintLayout) rootView,
                binding_layoutBottomToolbar, navigationFragment, rvMenuList);
          }
        }
      }
    }
    // If navigation_fragment is missing, id holds R.id.navigation_fragment here and the message
    // ends in id/navigation_fragment.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static FragmentBottomSkinBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentBottomSkinBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_bottom_skin, parent, false);
    // Requires a non-null parent whenever attachToParent is true, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
