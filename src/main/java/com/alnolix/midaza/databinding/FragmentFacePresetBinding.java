/*
 * Gives typed access to the fragment_face_preset layout: a ConstraintLayout root that holds one
 * required RecyclerView. The inflate overloads create the tree and pass its root to bind, which
 * finds the list by ID and throws if it is absent.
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

public final class FragmentFacePresetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView, because bind assigns both from one cast.
   */
  @NonNull
  public final ConstraintLayout fragmentRoot;

  @NonNull
  public final RecyclerView presetList;

  private FragmentFacePresetBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout fragmentRoot, @NonNull RecyclerView presetList) {
    this.rootView = rootView;
    this.fragmentRoot = fragmentRoot;
    this.presetList = presetList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFacePresetBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated without container layout parameters and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFacePresetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand after inflation, so attachToParent true with a null parent throws
    // at addView.
    View root = inflater.inflate(R.layout.fragment_face_preset, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFacePresetBinding bind(@NonNull View rootView) {
    // On a failed lookup, id still holds the ID of the missing view.
    int id;
    missingId: {
      // This cast runs before id is set, so a root of the wrong type throws ClassCastException and
      // never reaches the missing-view message.
      ConstraintLayout fragmentRoot = (ConstraintLayout) rootView;

      id = R.id.preset_list;
      RecyclerView presetList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (presetList == null) {
        break missingId;
      }

      return new FragmentFacePresetBinding((ConstraintLayout) rootView, fragmentRoot, presetList);
    }
    // Only the preset_list lookup can break out of the block, so this message always names that
    // ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
