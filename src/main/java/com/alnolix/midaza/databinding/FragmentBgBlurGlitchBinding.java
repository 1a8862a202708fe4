/*
 * Holds the ConstraintLayout root of the fragment_bg_blur_glitch layout and the one RecyclerView
 * inside it. inflate builds the tree and passes it to bind. bind returns a holder whose list is
 * never null, or it throws.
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

public final class FragmentBgBlurGlitchBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final RecyclerView glitchTypeList;

  private FragmentBgBlurGlitchBinding(ConstraintLayout rootView,
      RecyclerView glitchTypeList) {
    this.rootView = rootView;
    this.glitchTypeList = glitchTypeList;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent: the root is not attached and gets no layout params from a parent, so the
   * caller must place getRoot() itself.
   */
  public static FragmentBgBlurGlitchBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentBgBlurGlitchBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets parent give layout params only; a true attachToParent
    // then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_bg_blur_glitch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentBgBlurGlitchBinding bind(View rootView) {
    int id;
    missingId: {
      // As the sole lookup, this is the only id the failure message can name.
      id = R.id.glitch_type_list;
      RecyclerView glitchTypeList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (glitchTypeList == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails this cast with ClassCastException.
      return new FragmentBgBlurGlitchBinding((ConstraintLayout) rootView, glitchTypeList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
