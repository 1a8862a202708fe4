/*
 * Wraps the fragment_menu_main layout, whose only required child is the menuList RecyclerView.
 * inflate creates the tree and passes it to bind. bind finds that list below the root and casts
 * the root to ConstraintLayout. When the list is absent, it throws NullPointerException naming the
 * ID.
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

public final class FragmentMenuMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Never null on a constructed binding, because the private constructor is reached only after
   * bind checked this lookup.
   */
  @NonNull
  public final RecyclerView menuList;

  private FragmentMenuMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView menuList) {
    this.rootView = rootView;
    this.menuList = menuList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMenuMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMenuMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_menu_main, parent, false);
    // The view is attached here rather than by the inflater, and only when asked.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMenuMainBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.menu_list;
      RecyclerView menuList = ViewBindings.findChildViewById(rootView, id);
      if (menuList == null) {
        break missingId;
      }

      return new FragmentMenuMainBinding((ConstraintLayout) rootView, menuList);
    }
    // Since menu_list is the sole lookup, this message can only ever name that ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
