/*
 * Wraps a tab item layout whose FrameLayout root contains one required AppCompatTextView,
 * tv_tab_name. Either inflate method builds the layout unattached, adds it to the parent only if
 * asked, and then passes it to bind. bind throws NullPointerException naming tv_tab_name when that
 * view is not found.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.alnolix.midaza.R;

import androidx.viewbinding.ViewBinding;

public final class ItemDefaultTabBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final AppCompatTextView tvTabName;

  private ItemDefaultTabBinding(FrameLayout rootView, AppCompatTextView tvTabName) {
    this.rootView = rootView;
    this.tvTabName = tvTabName;
  }

  public static ItemDefaultTabBinding bind(View view) {
    AppCompatTextView tvTabName = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.tv_tab_name);
    if (tvTabName == null) {
      int id = R.id.tv_tab_name;
      String resourceName = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    // The root is cast to FrameLayout, so a layout with another root type fails here with
    // ClassCastException.
    return new ItemDefaultTabBinding((FrameLayout) view, tvTabName);
  }

  public static ItemDefaultTabBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemDefaultTabBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflating unattached and calling addView manually means root is the item view, not parent;
    // addView on a null parent throws.
    View root = inflater.inflate(R.layout.item_default_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }
}
