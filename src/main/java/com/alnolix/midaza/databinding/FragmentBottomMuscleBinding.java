/*
 * Binds the fragment_bottom_muscle layout, a ConstraintLayout root holding two required
 * RecyclerViews, layout_edit and layout_menu. The inflate overloads only build the tree; bind
 * casts the root, finds the two lists in that order and passes everything to the private
 * constructor. The root is exposed twice, through getRoot and through controlFragment. A missing
 * list ends bind with an exception rather than a partly filled binding.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import midaza.bodyeditor.faceapp.R;

public final class FragmentBottomMuscleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Refers to the same ConstraintLayout as rootView, because bind stores the cast root under this
   * name.
   */
  @NonNull
  public final ConstraintLayout controlFragment;

  @NonNull
  public final RecyclerView layoutEdit;

  @NonNull
  public final RecyclerView layoutMenu;

  private FragmentBottomMuscleBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout controlFragment, @NonNull RecyclerView layoutEdit,
      @NonNull RecyclerView layoutMenu) {
    this.rootView = rootView;
    this.controlFragment = controlFragment;
    this.layoutEdit = layoutEdit;
    this.layoutMenu = layoutMenu;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBottomMuscleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBottomMuscleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand after inflation, so the inflater never attaches the view
    // itself; the parent, when given, only shapes the layout params.
    View root = inflater.inflate(R.layout.fragment_bottom_muscle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBottomMuscleBinding bind(@NonNull View rootView) {
    // Looks up each required child; a missing one breaks out with its id.
    int id;
    missingId: {
      // A root that is not a ConstraintLayout throws ClassCastException here, before either list
      // is looked up.
      ConstraintLayout controlFragment = (ConstraintLayout) rootView;

      id = R.id.layout_edit;
      RecyclerView layoutEdit = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (layoutEdit == null) {
        break missingId;
      }

      // Reached only after layout_edit was found. If both lists are missing, the break happens at
      // layout_edit and only that name appears in the message.
      id = R.id.layout_menu;
      RecyclerView layoutMenu = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (layoutMenu == null) {
        break missingId;
      }

      return new FragmentBottomMuscleBinding((ConstraintLayout) rootView, controlFragment,
          layoutEdit, layoutMenu);
    }
    // Runs only after a break. id still holds the failed child's id, which getResourceName turns
    // into a readable name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
