/*
 * Holds the ConstraintLayout root of the fragment_bg_blur_bokeh layout and its single
 * RecyclerView. Both inflate overloads end in bind. bind either returns a holder with a non-null
 * list or throws, naming the absent view.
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

public final class FragmentBgBlurBokehBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final RecyclerView bokehTypeList;

  private FragmentBgBlurBokehBinding(ConstraintLayout rootView,
      RecyclerView bokehTypeList) {
    this.rootView = rootView;
    this.bokehTypeList = bokehTypeList;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the root stays unattached and has no layout params taken from a
   * parent.
   */
  public static FragmentBgBlurBokehBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentBgBlurBokehBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; addView on the next line needs it to be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_bg_blur_bokeh, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentBgBlurBokehBinding bind(View rootView) {
    int id;
    missingId: {
      // This is the only lookup, so any failure message names bokeh_type_list.
      id = R.id.bokeh_type_list;
      RecyclerView bokehTypeList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (bokehTypeList == null) {
        break missingId;
      }

      // Casting a root of another class throws ClassCastException.
      return new FragmentBgBlurBokehBinding((ConstraintLayout) rootView, bokehTypeList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
