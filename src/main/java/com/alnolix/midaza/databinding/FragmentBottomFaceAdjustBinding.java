/*
 * Wraps the fragment_bottom_face_adjust layout, exposing three RecyclerViews under a LinearLayout
 * root. inflate creates the tree and passes it to bind, which checks the minor, preset and sub
 * lists in that order. Any absent list stops the search and raises an exception carrying that
 * list's resource name, so callers get either a fully populated binding or an error.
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

public final class FragmentBottomFaceAdjustBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Not a separate child: bind fills it with the root cast to LinearLayout.
   */
  @NonNull
  public final LinearLayout controlFragment;

  @NonNull
  public final RecyclerView rvMinorList;

  @NonNull
  public final RecyclerView rvPresetList;

  @NonNull
  public final RecyclerView rvSubList;

  private FragmentBottomFaceAdjustBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout controlFragment, @NonNull RecyclerView rvMinorList,
      @NonNull RecyclerView rvPresetList, @NonNull RecyclerView rvSubList) {
    this.rootView = rootView;
    this.controlFragment = controlFragment;
    this.rvMinorList = rvMinorList;
    this.rvPresetList = rvPresetList;
    this.rvSubList = rvSubList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBottomFaceAdjustBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBottomFaceAdjustBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps the inflater from attaching, so only the explicit addView below
    // attaches the view.
    View root = inflater.inflate(R.layout.fragment_bottom_face_adjust, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBottomFaceAdjustBinding bind(@NonNull View rootView) {
    // id holds the first required view that is missing.
    int id;
    missingId: {
      LinearLayout controlFragment = (LinearLayout) rootView;

      // Checked first, so if the minor and sub lists are both missing, the minor list's name is
      // the one reported.
      id = R.id.rv_minor_list;
      RecyclerView rvMinorList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvMinorList == null) {
        break missingId;
      }

      id = R.id.rv_preset_list;
      RecyclerView rvPresetList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvPresetList == null) {
        break missingId;
      }

      id = R.id.rv_sub_list;
      RecyclerView rvSubList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvSubList == null) {
        break missingId;
      }

      // The constructor takes the lists positionally as minor, preset, sub; swapping two arguments
      // would still compile but bind the wrong views.
      return new FragmentBottomFaceAdjustBinding((LinearLayout) rootView, controlFragment,
          rvMinorList, rvPresetList, rvSubList);
    }
    // Uses whichever id was assigned last before the break to name the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
