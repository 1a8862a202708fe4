/*
 * Binds the no_face_presets layout by inflating it, finding its one required text view and
 * wrapping that view with the ConstraintLayout root; both inflate methods go through bind, which
 * throws when the child view is missing.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alnolix.midaza.R;

public final class NoFacePresetsBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final AppCompatTextView tvNoPresetsDesc;

  private NoFacePresetsBinding(ConstraintLayout rootView, AppCompatTextView tvNoPresetsDesc) {
    this.rootView = rootView;
    this.tvNoPresetsDesc = tvNoPresetsDesc;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static NoFacePresetsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static NoFacePresetsBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflates without attaching and then adds the view by hand, so bind gets the layout root
    // rather than the parent; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.no_face_presets, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static NoFacePresetsBinding bind(View rootView) {
    int id;
    // A missing view breaks out of this labeled block to the shared error path, with id still set.
    missingId: {
      id = R.id.tvNoPresetsDesc;
      AppCompatTextView tvNoPresetsDesc =
          (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvNoPresetsDesc == null) {
        break missingId;
      }

      return new NoFacePresetsBinding((ConstraintLayout) rootView, tvNoPresetsDesc);
    }
    // Turns the numeric id into its resource name so the exception message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
