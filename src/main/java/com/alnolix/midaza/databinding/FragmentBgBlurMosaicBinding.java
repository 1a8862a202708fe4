/*
 * Holds the ConstraintLayout root of the fragment_bg_blur_mosaic layout and its single
 * RecyclerView. inflate creates the tree and always ends in bind. bind returns a holder whose list
 * is non-null, or it throws.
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

public final class FragmentBgBlurMosaicBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final RecyclerView mosaicTypeList;

  private FragmentBgBlurMosaicBinding(ConstraintLayout rootView,
      RecyclerView mosaicTypeList) {
    this.rootView = rootView;
    this.mosaicTypeList = mosaicTypeList;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Uses a null parent, so the root is left detached and has no layout params derived from a
   * parent.
   */
  public static FragmentBgBlurMosaicBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentBgBlurMosaicBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Because attachToRoot stays false, parent only supplies layout params; attaching happens
    // afterwards and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_bg_blur_mosaic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentBgBlurMosaicBinding bind(View rootView) {
    int id;
    missingId: {
      // This lookup is the only one, so the error path can report only mosaic_type_list.
      id = R.id.mosaic_type_list;
      RecyclerView mosaicTypeList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (mosaicTypeList == null) {
        break missingId;
      }

      // The root cast throws ClassCastException for any root that is not a ConstraintLayout.
      return new FragmentBgBlurMosaicBinding((ConstraintLayout) rootView, mosaicTypeList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
