/*
 * Holds the ConstraintLayout root of the fragment_bg_blur_blur layout and its one RecyclerView.
 * inflate creates the tree and hands it to bind. bind returns a holder whose list is non-null, or
 * it throws.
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

public final class FragmentBgBlurBlurBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final RecyclerView blurTypeList;

  private FragmentBgBlurBlurBinding(ConstraintLayout rootView,
      RecyclerView blurTypeList) {
    this.rootView = rootView;
    this.blurTypeList = blurTypeList;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent, so the root is left detached and has no layout params derived from a parent.
   */
  public static FragmentBgBlurBlurBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentBgBlurBlurBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false; when attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.fragment_bg_blur_blur, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentBgBlurBlurBinding bind(View rootView) {
    int id;
    missingId: {
      // With only one lookup, blur_type_list is the only id the error path can report.
      id = R.id.blur_type_list;
      RecyclerView blurTypeList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (blurTypeList == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new FragmentBgBlurBlurBinding((ConstraintLayout) rootView, blurTypeList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
