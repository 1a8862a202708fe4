/*
 * Holds typed references to the two RecyclerViews of the fragment_body_sticker layout and its
 * ConstraintLayout root. inflate builds that layout and passes it to bind. bind checks
 * sticker_package_info_list and then sticker_type_list, and throws naming the first one that is
 * absent.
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

public final class FragmentRalriZaBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final RecyclerView stickerPackageInfoList;

  public final RecyclerView stickerTypeList;

  private FragmentRalriZaBinding(ConstraintLayout rootView,
      RecyclerView stickerPackageInfoList, RecyclerView stickerTypeList) {
    this.rootView = rootView;
    this.stickerPackageInfoList = stickerPackageInfoList;
    this.stickerTypeList = stickerTypeList;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent, so the root is left detached for the caller to add to a hierarchy.
   */
  public static FragmentRalriZaBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentRalriZaBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The layout inflated is fragment_body_sticker; attachToRoot stays false so parent only gives
    // layout params, and a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_body_sticker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentRalriZaBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.sticker_package_info_list;
      RecyclerView stickerPackageInfoList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (stickerPackageInfoList == null) {
        break missingId;
      }

      // Looked up only after the first list was found, so when both are absent only
      // sticker_package_info_list is reported.
      id = R.id.sticker_type_list;
      RecyclerView stickerTypeList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (stickerTypeList == null) {
        break missingId;
      }

      // Both lists are non-null here; the root cast throws ClassCastException for a root of
      // another class.
      return new FragmentRalriZaBinding((ConstraintLayout) rootView, stickerPackageInfoList,
          stickerTypeList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
