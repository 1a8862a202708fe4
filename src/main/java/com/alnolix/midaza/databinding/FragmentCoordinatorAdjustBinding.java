/*
 * Binds the inflated fragment_coordinator_adjust layout to typed fields for its control container
 * and its BubbleSeekBar. The inflate overloads inflate the layout and pass the root to bind. bind
 * looks up both children by id and throws a NullPointerException naming the first missing id, so a
 * returned binding has no null fields.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.alnolix.midaza.widget.seekbar.BubbleSeekBar;

import midaza.bodyeditor.faceapp.R;

public final class FragmentCoordinatorAdjustBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ConstraintLayout containerControl;

  public final BubbleSeekBar seekbar;

  private FragmentCoordinatorAdjustBinding(ConstraintLayout rootView,
      ConstraintLayout containerControl, BubbleSeekBar seekbar) {
    this.rootView = rootView;
    this.containerControl = containerControl;
    this.seekbar = seekbar;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static FragmentCoordinatorAdjustBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentCoordinatorAdjustBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the next lines, so the inflater returns the inflated root instead of
    // parent, which bind needs.
    View root = inflater.inflate(R.layout.fragment_coordinator_adjust, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentCoordinatorAdjustBinding bind(View rootView) {
    int id;
    // id is set before each lookup, so breaking out leaves it on the id that failed;
    // container_control is checked before seekbar.
    missingId: {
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

      // The cast requires the layout's top-level view to be a ConstraintLayout.
      return new FragmentCoordinatorAdjustBinding((ConstraintLayout) rootView, containerControl, seekbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
