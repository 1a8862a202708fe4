/*
 * Binds the fragment_coordinator_unlock layout, whose root is a ConstraintLayout, to typed fields
 * so callers reach its single AdUnlockView child without looking it up by id. Both inflate
 * overloads end in bind, which looks the child up once and either builds the binding or throws
 * with the absent id's name.
 */
package com.alnolix.midaza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBindings;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alnolix.midaza.widget.unlock.AdUnlockView;

import androidx.viewbinding.ViewBinding;

import midaza.bodyeditor.faceapp.R;

public final class FragmentCoordinatorUnlockBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AdUnlockView adUnlock;

  private FragmentCoordinatorUnlockBinding(@NonNull ConstraintLayout rootView,
      @NonNull AdUnlockView adUnlock) {
    this.rootView = rootView;
    this.adUnlock = adUnlock;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCoordinatorUnlockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCoordinatorUnlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false, so the parent only supplies layout params; attaching is
    // done by hand below. The parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_coordinator_unlock, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCoordinatorUnlockBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is missing.
    int id;
    missingId: {
      AdUnlockView adUnlock = ViewBindings.findChildViewById(rootView, R.id.ad_unlock);
      if (adUnlock == null) {
        id = R.id.ad_unlock;
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type fails
      // here with ClassCastException.
      return new FragmentCoordinatorUnlockBinding((ConstraintLayout) rootView, adUnlock);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
