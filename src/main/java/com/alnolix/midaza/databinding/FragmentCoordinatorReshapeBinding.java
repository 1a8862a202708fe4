/*
 * Gives typed access to the reshape coordinator layout through fields for an inner control layout
 * and a seek bar. Both inflate overloads inflate the layout and delegate to bind. bind checks both
 * children in order and throws with the first missing view's resource name.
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

public final class FragmentCoordinatorReshapeBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ConstraintLayout containerControl;

  public final BubbleSeekBar seekbar;

  /**
   * Private. Only bind creates instances, and only after both lookups succeed.
   */
  private FragmentCoordinatorReshapeBinding(ConstraintLayout rootView,
      ConstraintLayout containerControl, BubbleSeekBar seekbar) {
    this.rootView = rootView;
    this.containerControl = containerControl;
    this.seekbar = seekbar;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static FragmentCoordinatorReshapeBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentCoordinatorReshapeBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that root is the layout's top view. A null parent with attachToParent
    // true fails at addView.
    View root = inflater.inflate(R.layout.fragment_coordinator_reshape, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentCoordinatorReshapeBinding bind(View rootView) {
    // A failed lookup breaks out with the id of the missing view.
    int id;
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

      // The root cast fails with ClassCastException if the layout's top view is not a
      // ConstraintLayout.
      return new FragmentCoordinatorReshapeBinding((ConstraintLayout) rootView, containerControl,
          seekbar);
    }
    // For example, if container_control is found but seekbar is not, id still holds seekbar and
    // the exception names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
