/*
 * Binds the fragment_coordinator_edit layout, exposing a control container and a BubbleSeekBar.
 * Unlike the other coordinator bindings, the root is not reused as a field. Both views are looked
 * up under the root, container_control before seekbar, and bind throws with the first id that is
 * not found.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.alnolix.midaza.R;
import com.alnolix.midaza.widget.seekbar.BubbleSeekBar;

public final class FragmentCoordinatorEditBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot; bind takes it as given instead of looking it up.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout containerControl;

  /**
   * Typed as the app's BubbleSeekBar, so the cast in bind fails with ClassCastException if another
   * class sits under the seekbar id.
   */
  @NonNull
  public final BubbleSeekBar seekbar;

  private FragmentCoordinatorEditBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout containerControl, @NonNull BubbleSeekBar seekbar) {
    this.rootView = rootView;
    this.containerControl = containerControl;
    this.seekbar = seekbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCoordinatorEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCoordinatorEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, so the parent only shapes layout parameters.
    // addView then attaches and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_coordinator_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCoordinatorEditBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the missing view's id.
    int id;
    missingId: {
      // findChildViewById searches below the root, so container_control must be a descendant, not
      // the root view itself.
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

      return new FragmentCoordinatorEditBinding((ConstraintLayout) rootView, containerControl,
          seekbar);
    }
    // Only a break gets here. If container_control exists but seekbar does not, id was last set to
    // seekbar, and that resource name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
