/*
 * Binds the views of the lipstick coordinator layout to typed fields so that callers need no
 * findViewById calls. A caller either inflates the layout through one of the two inflate
 * overloads, both of which end in bind, or passes an already inflated root to bind directly. bind
 * looks up the container, the materials list and the seek bar in that order. It builds the object
 * only when all three are found, so every public field is non-null on a returned instance.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.alnolix.midaza.widget.seekbar.BubbleSeekBar;
import com.taltenia.libshotbeauty.R;

public final class FragmentCoordinatorLipstickBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ConstraintLayout container;

  public final RecyclerView materialsList;

  public final BubbleSeekBar seekbar;

  /**
   * Private, so the only way to get an instance is through bind, which has already checked each
   * argument for null.
   */
  private FragmentCoordinatorLipstickBinding(ConstraintLayout rootView,
      ConstraintLayout container, RecyclerView materialsList,
      BubbleSeekBar seekbar) {
    this.rootView = rootView;
    this.container = container;
    this.materialsList = materialsList;
    this.seekbar = seekbar;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static FragmentCoordinatorLipstickBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is inflated with attachToRoot false so that the returned view is the layout's own
   * root rather than parent, and attaching is then done with addView. parent must be non-null
   * whenever attachToParent is true, or addView throws a NullPointerException.
   */
  public static FragmentCoordinatorLipstickBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(midaza.bodyeditor.faceapp.R.layout.fragment_coordinator_lipstick,
        parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentCoordinatorLipstickBinding bind(View rootView) {
    // A failed lookup breaks out with the id of the missing view.
    int id;
    missingId: {
      // This id comes from the com.taltenia.libshotbeauty R class, while the layout and the other ids
      // come from midaza.bodyeditor.faceapp.R.
      id = R.id.container;
      ConstraintLayout container = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = midaza.bodyeditor.faceapp.R.id.materials_list;
      RecyclerView materialsList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (materialsList == null) {
        break missingId;
      }

      id = midaza.bodyeditor.faceapp.R.id.seekbar;
      BubbleSeekBar seekbar = (BubbleSeekBar) ViewBindings.findChildViewById(rootView, id);
      if (seekbar == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's top view is not a ConstraintLayout, and
      // each typed lookup above fails the same way on a type mismatch.
      return new FragmentCoordinatorLipstickBinding((ConstraintLayout) rootView, container,
          materialsList, seekbar);
    }
    // Only the first missing view is reported. For example, if container is found but
    // materials_list is not, id still holds materials_list and the message ends with its resource
    // name, of the form package:id/materials_list.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
