/*
 * Wraps the item_about layout in an object holding its root ConstraintLayout and its single
 * category TextView. inflate creates the view tree, optionally adds it to the given parent, and
 * hands the root to bind. bind looks up the text view by id and throws a NullPointerException
 * carrying that id's resource name when it is absent.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import midaza.bodyeditor.faceapp.R;

public final class ItemAboutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvAboutCategory;

  private ItemAboutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvAboutCategory) {
    this.rootView = rootView;
    this.tvAboutCategory = tvAboutCategory;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAboutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching lets the parent supply layout parameters.
    // With the one-argument inflate the parent is null, so none are applied.
    View root = inflater.inflate(R.layout.item_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAboutBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one leaves the block with its id set.
    int id;
    missingId: {
      id = R.id.tv_about_category;
      TextView tvAboutCategory = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvAboutCategory == null) {
        break missingId;
      }

      return new ItemAboutBinding((ConstraintLayout) rootView, tvAboutCategory);
    }
    // Only tv_about_category can be missing here, so the message always names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
