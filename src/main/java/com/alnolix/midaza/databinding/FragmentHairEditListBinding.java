/*
 * Binds the fragment_hair_edit_list layout: a ConstraintLayout root holding one required
 * RecyclerView with the id blur_type_list. inflate builds the tree, and bind looks up the list,
 * throwing NullPointerException with its resource name if it is absent.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import midaza.bodyeditor.faceapp.R;

public final class FragmentHairEditListBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final RecyclerView blurTypeList;

  private FragmentHairEditListBinding(ConstraintLayout rootView,
      RecyclerView blurTypeList) {
    this.rootView = rootView;
    this.blurTypeList = blurTypeList;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static FragmentHairEditListBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null if attachToParent is true, since addView is then called on it.
   */
  public static FragmentHairEditListBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_hair_edit_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentHairEditListBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.blur_type_list;
      RecyclerView blurTypeList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (blurTypeList == null) {
        break missingId;
      }

      // The root is cast only here, so a root of another class passes the lookup and then throws
      // ClassCastException.
      return new FragmentHairEditListBinding((ConstraintLayout) rootView, blurTypeList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
