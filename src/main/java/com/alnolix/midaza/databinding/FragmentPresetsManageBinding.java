/*
 * Binds the fragment_presets_manage layout, whose root is a LinearLayout that is also exposed as
 * guidePageContainer. Its children are a RecyclerView and an included toolbar layout wrapped in
 * its own LayoutToolbarBinding. bind casts the root, finds the toolbar view and binds it, then
 * finds the list. A missing ID stops it with a NullPointerException naming the resource.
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

public final class FragmentPresetsManageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the root view itself, not a child, so it is the same object getRoot returns.
   */
  @NonNull
  public final LinearLayout guidePageContainer;

  /**
   * A nested binding built by LayoutToolbarBinding.bind over the included view, so the toolbar's
   * children are reached through it.
   */
  @NonNull
  public final LayoutToolbarBinding layoutTitle;

  @NonNull
  public final RecyclerView presetsList;

  private FragmentPresetsManageBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout guidePageContainer, @NonNull LayoutToolbarBinding layoutTitle,
      @NonNull RecyclerView presetsList) {
    this.rootView = rootView;
    this.guidePageContainer = guidePageContainer;
    this.layoutTitle = layoutTitle;
    this.presetsList = presetsList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPresetsManageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPresetsManageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by the addView below rather than by the inflater, so a true flag needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_presets_manage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPresetsManageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This cast comes before any lookup, so a root that is not a LinearLayout throws
      // ClassCastException before any ID is checked.
      LinearLayout guidePageContainer = (LinearLayout) rootView;

      id = R.id.layout_title;
      View layoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitle == null) {
        break missingId;
      }
      // Runs before presets_list is looked up, so any failure inside the nested bind surfaces
      // first even if presets_list is also absent.
      LayoutToolbarBinding binding_layoutTitle = LayoutToolbarBinding.bind(layoutTitle);

      id = R.id.presets_list;
      RecyclerView presetsList = ViewBindings.findChildViewById(rootView, id);
      if (presetsList == null) {
        break missingId;
      }

      return new FragmentPresetsManageBinding((LinearLayout) rootView, guidePageContainer,
          binding_layoutTitle, presetsList);
    }
    // id still holds layout_title or presets_list, whichever lookup broke out.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
