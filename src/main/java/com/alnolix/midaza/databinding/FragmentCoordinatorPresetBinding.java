/*
 * Binds the preset coordinator layout, whose root doubles as the container field, to typed fields
 * for an inner control layout and a seek bar. Both inflate overloads inflate the layout and
 * delegate to bind. bind reuses the root and looks up the two children in order, throwing on the
 * first one that is missing.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alnolix.midaza.widget.seekbar.BubbleSeekBar;

import midaza.bodyeditor.faceapp.R;

public final class FragmentCoordinatorPresetBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  /**
   * Refers to the root view itself, the same object that getRoot returns.
   */
  public final ConstraintLayout container;

  public final ConstraintLayout containerControl;

  public final BubbleSeekBar seekbar;

  private FragmentCoordinatorPresetBinding(ConstraintLayout rootView,
      ConstraintLayout container, ConstraintLayout containerControl,
      BubbleSeekBar seekbar) {
    this.rootView = rootView;
    this.container = container;
    this.containerControl = containerControl;
    this.seekbar = seekbar;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static FragmentCoordinatorPresetBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentCoordinatorPresetBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // A non-null parent is required when attachToParent is true, since addView is called on it.
    View root = inflater.inflate(R.layout.fragment_coordinator_preset, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentCoordinatorPresetBinding bind(View rootView) {
    // A failed lookup breaks out with the id of the missing view.
    int id;
    missingId: {
      // This cast runs before any id is assigned, but no break comes before the first assignment,
      // so id is always set when the block is left early.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.container_control;
      ConstraintLayout containerControl = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (containerControl == null) {
        break missingId;
      }

      id = R.id.seekbar;
      BubbleSeekBar seekbar = (BubbleSeekBar) ViewBindings.findChildViewById(rootView, id);
      if (seekbar == null) {
        break missingId;
      }

      return new FragmentCoordinatorPresetBinding((ConstraintLayout) rootView, container,
          containerControl, seekbar);
    }
    // getResourceName turns the int id into a readable name, such as package:id/seekbar when only
    // the seek bar is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
