/*
 * Gives typed access to the refine edit coordinator layout through fields for an inner refine
 * layout and a refine seek bar. Both inflate overloads inflate the layout and delegate to bind.
 * bind checks the two children in order and throws, naming the first missing one, so a returned
 * instance has no null field.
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

public final class FragmentCoordinatorRefineEditBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ConstraintLayout layoutRefine;

  public final BubbleSeekBar refineSeekbar;

  /**
   * Private. Instances come only from bind, after both views have been found.
   */
  private FragmentCoordinatorRefineEditBinding(ConstraintLayout rootView,
      ConstraintLayout layoutRefine, BubbleSeekBar refineSeekbar) {
    this.rootView = rootView;
    this.layoutRefine = layoutRefine;
    this.refineSeekbar = refineSeekbar;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static FragmentCoordinatorRefineEditBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentCoordinatorRefineEditBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that root is the layout's top view. A null parent combined with
    // attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.fragment_coordinator_refine_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentCoordinatorRefineEditBinding bind(View rootView) {
    // A failed lookup breaks out with the id of the missing view.
    int id;
    missingId: {
      id = R.id.layout_refine;
      ConstraintLayout layoutRefine = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutRefine == null) {
        break missingId;
      }

      // This resource id is camelCase, unlike the others, so a rename of the id in the layout must
      // be matched here or this line stops compiling.
      id = R.id.refineSeekbar;
      BubbleSeekBar refineSeekbar = (BubbleSeekBar) ViewBindings.findChildViewById(rootView, id);
      if (refineSeekbar == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's top view is not a
      // ConstraintLayout.
      return new FragmentCoordinatorRefineEditBinding((ConstraintLayout) rootView, layoutRefine,
          refineSeekbar);
    }
    // For example, if layout_refine is found but refineSeekbar is not, id still holds
    // refineSeekbar and the message carries its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
