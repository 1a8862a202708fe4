/*
 * Binds the fragment_bottom_refine layout, a LinearLayout root holding an included edit toolbar
 * and the refine_list RecyclerView. bind finds the toolbar view and wraps it with
 * LayoutEditBottomToolbarBinding.bind. It then finds the list and returns the binding, or throws
 * naming the first missing id. inflate only builds the tree before calling bind. The toolbar is
 * exposed as a nested binding, so its inner views are reached through that object and not through
 * fields here.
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

public final class FragmentBottomRefineBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout controlFragment;

  /**
   * A binding object, not a view: it wraps the toolbar found under R.id.layout_bottom_toolbar, and
   * its views are reached through it.
   */
  @NonNull
  public final LayoutEditBottomToolbarBinding layoutBottomToolbar;

  @NonNull
  public final RecyclerView refineList;

  private FragmentBottomRefineBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout controlFragment,
      @NonNull LayoutEditBottomToolbarBinding layoutBottomToolbar,
      @NonNull RecyclerView refineList) {
    this.rootView = rootView;
    this.controlFragment = controlFragment;
    this.layoutBottomToolbar = layoutBottomToolbar;
    this.refineList = refineList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBottomRefineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBottomRefineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and then calling addView applies the flag manually; true with a null
    // parent fails at parent.addView.
    View root = inflater.inflate(R.layout.fragment_bottom_refine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBottomRefineBinding bind(@NonNull View rootView) {
    // Looks up each required child; a missing one breaks out with its id.
    int id;
    missingId: {
      // A root that is not a LinearLayout throws ClassCastException here, before any child lookup.
      LinearLayout controlFragment = (LinearLayout) rootView;

      id = R.id.layout_bottom_toolbar;
      // Kept as a plain View because it is handed to LayoutEditBottomToolbarBinding.bind rather
      // than cast; the null check comes first because that method takes a non-null view.
      View layoutBottomToolbar = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottomToolbar == null) {
        break missingId;
      }
      // Runs before refine_list is looked up, so whatever the nested bind does with the toolbar
      // happens before the list is checked.
      LayoutEditBottomToolbarBinding binding_layoutBottomToolbar = LayoutEditBottomToolbarBinding.bind(layoutBottomToolbar);

      id = R.id.refine_list;
      RecyclerView refineList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (refineList == null) {
        break missingId;
      }

      return new FragmentBottomRefineBinding((LinearLayout) rootView, controlFragment,
          binding_layoutBottomToolbar, refineList);
    }
    // After a break id is either R.id.layout_bottom_toolbar or R.id.refine_list, whichever lookup
    // failed first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
