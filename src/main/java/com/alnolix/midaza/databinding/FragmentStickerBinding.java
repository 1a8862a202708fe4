/*
 * Gives typed access to the views of the fragment_sticker layout: three RecyclerViews and an
 * included bottom toolbar. inflate builds the layout and passes its root to bind. bind resolves
 * each child in order and constructs the binding once all four are found. The first absent id
 * makes bind throw with that id's name.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import midaza.bodyeditor.faceapp.R;

public final class FragmentStickerBinding implements ViewBinding {
  /**
   * The inflated ConstraintLayout root returned by getRoot.
   */
  private final ConstraintLayout rootView;

  /**
   * Binding for the included bottom toolbar layout, not a view.
   */
  public final LayoutEditBottomToolbarBinding layoutBottomToolbar;

  public final RecyclerView stickerPackageInfoList;

  public final RecyclerView stickerStyleList;

  public final RecyclerView stickerTypeList;

  private FragmentStickerBinding(ConstraintLayout rootView,
      LayoutEditBottomToolbarBinding layoutBottomToolbar,
      RecyclerView stickerPackageInfoList, RecyclerView stickerStyleList,
      RecyclerView stickerTypeList) {
    this.rootView = rootView;
    this.layoutBottomToolbar = layoutBottomToolbar;
    this.stickerPackageInfoList = stickerPackageInfoList;
    this.stickerStyleList = stickerStyleList;
    this.stickerTypeList = stickerTypeList;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static FragmentStickerBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentStickerBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflates detached so the returned view is the layout's root, then attaches it by hand when
    // asked; parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_sticker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentStickerBinding bind(View rootView) {
    // Carries the id of the current lookup so a failed one can be named after the break.
    int id;
    missingId: {
      id = R.id.layout_bottom_toolbar;
      // Looked up as plain View, then wrapped by the toolbar's own binding class.
      View layoutBottomToolbar = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottomToolbar == null) {
        break missingId;
      }
      LayoutEditBottomToolbarBinding binding_layoutBottomToolbar = LayoutEditBottomToolbarBinding.bind(layoutBottomToolbar);

      id = R.id.sticker_package_info_list;
      // If the view with this id is not a RecyclerView, the cast throws ClassCastException, not
      // the missing-view error.
      RecyclerView stickerPackageInfoList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (stickerPackageInfoList == null) {
        break missingId;
      }

      id = R.id.sticker_style_list;
      RecyclerView stickerStyleList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (stickerStyleList == null) {
        break missingId;
      }

      id = R.id.sticker_type_list;
      RecyclerView stickerTypeList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (stickerTypeList == null) {
        break missingId;
      }

      // Only reached when every lookup above returned a view; the root must be a ConstraintLayout.
      return new FragmentStickerBinding((ConstraintLayout) rootView, binding_layoutBottomToolbar,
          stickerPackageInfoList, stickerStyleList, stickerTypeList);
    }
    // Because checks stop at the first failure, only one missing id is ever reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
