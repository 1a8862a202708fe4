/*
 * Turns the fragment_bottom_makeup_menu layout into an object with typed references to its views.
 * inflate builds the view tree and passes the root to bind. bind checks that the root is a
 * LinearLayout and looks up the toolbar, the RecyclerView and the guide text. It then hands them
 * to the private constructor, or throws an exception naming the first child it could not find.
 * After that, callers reach the top view through getRoot and the children through the public
 * fields, and no further lookups happen.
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
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import midaza.bodyeditor.faceapp.R;

public final class FragmentBottomMakeupMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Not a separate child: bind casts the root itself and stores it here as well as in rootView, so
   * both names refer to one object.
   */
  @NonNull
  public final LinearLayout controlFragment;

  @NonNull
  public final ConstraintLayout layoutBottomToolbar;

  @NonNull
  public final RecyclerView rvMakeupList;

  @NonNull
  public final AppCompatTextView tvGuideName;

  private FragmentBottomMakeupMenuBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout controlFragment, @NonNull ConstraintLayout layoutBottomToolbar,
      @NonNull RecyclerView rvMakeupList, @NonNull AppCompatTextView tvGuideName) {
    this.rootView = rootView;
    this.controlFragment = controlFragment;
    this.layoutBottomToolbar = layoutBottomToolbar;
    this.rvMakeupList = rvMakeupList;
    this.tvGuideName = tvGuideName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBottomMakeupMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // The parent is null here, so the root's layout attributes from XML are not turned into layout
    // params until something else attaches the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBottomMakeupMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and adding the root afterwards keeps layout params generated from the parent
    // while leaving attachment to the flag. attachToParent true with a null parent fails at
    // parent.addView.
    View root = inflater.inflate(R.layout.fragment_bottom_makeup_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBottomMakeupMenuBinding bind(@NonNull View rootView) {
    // Looks up each required child; a missing one breaks out with its id.
    int id;
    // Each lookup stores its id before searching, so after a break id names the child that failed.
    // If rv_makeup_list is absent, the toolbar is found, id becomes R.id.rv_makeup_list, and
    // tv_guide_name is never looked up.
    missingId: {
      // Cast before any child is checked, so a root of another type throws ClassCastException
      // instead of the missing-view error.
      LinearLayout controlFragment = (LinearLayout) rootView;

      id = R.id.layout_bottom_toolbar;
      ConstraintLayout layoutBottomToolbar = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutBottomToolbar == null) {
        break missingId;
      }

      id = R.id.rv_makeup_list;
      RecyclerView rvMakeupList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvMakeupList == null) {
        break missingId;
      }

      id = R.id.tv_guide_name;
      AppCompatTextView tvGuideName = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvGuideName == null) {
        break missingId;
      }

      return new FragmentBottomMakeupMenuBinding((LinearLayout) rootView, controlFragment,
          layoutBottomToolbar, rvMakeupList, tvGuideName);
    }
    // getResourceName gives the form package:id/entry, so the example above yields "Missing
    // required view with ID: package:id/rv_makeup_list".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
