/*
 * Binds the makeup preset layout, exposing a save-preset button (itself a ConstraintLayout) and a
 * BubbleLayout under a ConstraintLayout root. Callers inflate through either overload or bind an
 * existing view. bind resolves both children and throws NullPointerException naming whichever id
 * is missing first.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alnolix.midaza.widget.bubble.BubbleLayout;

import midaza.bodyeditor.faceapp.R;

public final class LayoutMakeupPresetBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ConstraintLayout btnSavePreset;

  public final BubbleLayout bubbleLayout;

  private LayoutMakeupPresetBinding(ConstraintLayout rootView,
      ConstraintLayout btnSavePreset, BubbleLayout bubbleLayout) {
    this.rootView = rootView;
    this.btnSavePreset = btnSavePreset;
    this.bubbleLayout = bubbleLayout;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static LayoutMakeupPresetBinding inflate(LayoutInflater inflater) {
    // Passes no parent and does not attach, leaving the root detached for the caller to place.
    return inflate(inflater, null, false);
  }

  public static LayoutMakeupPresetBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToParent is carried out by addView after inflation, so parent must be non-null when it
    // is true.
    View root = inflater.inflate(R.layout.layout_makeup_preset, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutMakeupPresetBinding bind(View rootView) {
    // Each id is stored before its lookup so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.btn_save_preset;
      ConstraintLayout btnSavePreset = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (btnSavePreset == null) {
        break missingId;
      }

      id = R.id.bubble_layout;
      // Reached only when btn_save_preset was found, so a layout missing both views reports
      // btn_save_preset.
      BubbleLayout bubbleLayout = (BubbleLayout) ViewBindings.findChildViewById(rootView, id);
      if (bubbleLayout == null) {
        break missingId;
      }

      // The root cast comes last, so a root that is not a ConstraintLayout throws
      // ClassCastException only when both children are present.
      return new LayoutMakeupPresetBinding((ConstraintLayout) rootView, btnSavePreset, bubbleLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
