/*
 * Binds the no-presets layout, which has a single description text view under a ConstraintLayout
 * root; bind resolves that one child or throws NullPointerException with its resource name.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import midaza.bodyeditor.faceapp.R;

public final class LayoutNoPresetsBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final AppCompatTextView tvNoPresetsDesc;

  private LayoutNoPresetsBinding(ConstraintLayout rootView,
      AppCompatTextView tvNoPresetsDesc) {
    this.rootView = rootView;
    this.tvNoPresetsDesc = tvNoPresetsDesc;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static LayoutNoPresetsBinding inflate(LayoutInflater inflater) {
    // Inflates detached with no parent; the caller adds the root where needed.
    return inflate(inflater, null, false);
  }

  public static LayoutNoPresetsBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached. A true attachToParent adds the view afterwards and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.layout_no_presets, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutNoPresetsBinding bind(View rootView) {
    // id is assigned before the lookup so the exception below can name the missing view. With only
    // one child, the message always names tv_no_presets_desc.
    int id;
    missingId: {
      id = R.id.tv_no_presets_desc;
      AppCompatTextView tvNoPresetsDesc = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvNoPresetsDesc == null) {
        break missingId;
      }

      return new LayoutNoPresetsBinding((ConstraintLayout) rootView, tvNoPresetsDesc);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
