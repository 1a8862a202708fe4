/*
 * Holds typed references to the views of the fragment_coordinator_skin layout: an edit button, its
 * container and a bubble seek bar. Both inflate methods end in bind, and bind can also wrap a view
 * tree the caller already has. bind looks up each required child by id and throws a
 * NullPointerException that names the first id it cannot find. The root is cast to
 * ConstraintLayout before any lookup, so a root of another type fails at once with a
 * ClassCastException.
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

import com.alnolix.midaza.widget.EditButton;
import com.alnolix.midaza.widget.seekbar.BubbleSeekBar;

import midaza.bodyeditor.faceapp.R;

public final class FragmentCoordinatorSkinBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is the same object as the root view, because bind fills it from the cast root rather than
   * from an id lookup.
   */
  @NonNull
  public final ConstraintLayout coordinatorContainer;

  @NonNull
  public final EditButton editBtn;

  @NonNull
  public final ConstraintLayout editBtnContainer;

  @NonNull
  public final BubbleSeekBar seekbar;

  private FragmentCoordinatorSkinBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout coordinatorContainer, @NonNull EditButton editBtn,
      @NonNull ConstraintLayout editBtnContainer, @NonNull BubbleSeekBar seekbar) {
    this.rootView = rootView;
    this.coordinatorContainer = coordinatorContainer;
    this.editBtn = editBtn;
    this.editBtnContainer = editBtnContainer;
    this.seekbar = seekbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCoordinatorSkinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCoordinatorSkinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached and only added to the parent below. When
    // attachToParent is true, parent must be non-null, or addView is called on null.
    View root = inflater.inflate(R.layout.fragment_coordinator_skin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCoordinatorSkinBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id kept for the error message.
    int id;
    missingId: {
      ConstraintLayout coordinatorContainer = (ConstraintLayout) rootView;

      // Lookups run in a fixed order, so when several views are absent the message names the
      // earliest one. For example, with edit_btn present but edit_btn_container missing, id still
      // holds R.id.edit_btn_container at the break.
      id = R.id.edit_btn;
      EditButton editBtn = (EditButton) ViewBindings.findChildViewById(rootView, id);
      if (editBtn == null) {
        break missingId;
      }

      id = R.id.edit_btn_container;
      ConstraintLayout editBtnContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (editBtnContainer == null) {
        break missingId;
      }

      id = R.id.seekbar;
      BubbleSeekBar seekbar = (BubbleSeekBar) ViewBindings.findChildViewById(rootView, id);
      if (seekbar == null) {
        break missingId;
      }

      return new FragmentCoordinatorSkinBinding((ConstraintLayout) rootView,
          coordinatorContainer, editBtn, editBtnContainer, seekbar);
    }
    // This point is reached only through a break. id holds the id that failed, and getResourceName
    // turns it into the full resource name ending in id/<name> for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
