/*
 * Binds the fragment_bottom_relight layout: a LinearLayout root containing an included edit
 * toolbar and a RecyclerView with id menu_list. inflate builds the views and hands the root to
 * bind. bind casts the root, wraps the toolbar view in LayoutEditBottomToolbarBinding, and then
 * finds the list. If either child is absent, it throws with that child's resource name. The
 * toolbar field is a nested binding rather than a view.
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

public final class FragmentBottomRelightBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView; bind stores the cast root under both names.
   */
  @NonNull
  public final LinearLayout controlFragment;

  @NonNull
  public final LayoutEditBottomToolbarBinding layoutBottomToolbar;

  @NonNull
  public final RecyclerView menuList;

  private FragmentBottomRelightBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout controlFragment,
      @NonNull LayoutEditBottomToolbarBinding layoutBottomToolbar,
      @NonNull RecyclerView menuList) {
    this.rootView = rootView;
    this.controlFragment = controlFragment;
    this.layoutBottomToolbar = layoutBottomToolbar;
    this.menuList = menuList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBottomRelightBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout params derived from its XML attributes until
    // it is attached elsewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBottomRelightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; the flag below decides, and it calls addView directly, so it
    // needs a real parent.
    View root = inflater.inflate(R.layout.fragment_bottom_relight, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBottomRelightBinding bind(@NonNull View rootView) {
    // Looks up each required child; a missing one breaks out with its id.
    int id;
    missingId: {
      LinearLayout controlFragment = (LinearLayout) rootView;

      id = R.id.layout_bottom_toolbar;
      // Found as an untyped View since it is only passed on to the nested bind.
      View layoutBottomToolbar = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottomToolbar == null) {
        break missingId;
      }
      // The toolbar is wrapped before menu_list is looked up, so the nested bind runs even when
      // menu_list turns out to be missing.
      LayoutEditBottomToolbarBinding binding_layoutBottomToolbar = LayoutEditBottomToolbarBinding.bind(layoutBottomToolbar);

      id = R.id.menu_list;
      // The cast throws ClassCastException if a view with id menu_list exists but is not a
      // RecyclerView.
      RecyclerView menuList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (menuList == null) {
        break missingId;
      }

      return new FragmentBottomRelightBinding((LinearLayout) rootView, controlFragment,
          binding_layoutBottomToolbar, menuList);
    }
    // Example: if layout_bottom_toolbar is found but menu_list is not, id is R.id.menu_list and
    // the message ends with id/menu_list.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
