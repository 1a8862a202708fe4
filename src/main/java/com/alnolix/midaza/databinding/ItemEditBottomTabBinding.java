/*
 * Wraps the item_edit_bottom_tab layout, whose root is itself a TabEditBottomItem, so there are no
 * child lookups. inflate creates the view and passes it to bind, which casts it and stores it
 * twice: rootView and tabItem are the same object.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alnolix.midaza.widget.bottom.TabEditBottomItem;

import midaza.bodyeditor.faceapp.R;

public final class ItemEditBottomTabBinding implements ViewBinding {
  @NonNull
  private final TabEditBottomItem rootView;

  @NonNull
  public final TabEditBottomItem tabItem;

  private ItemEditBottomTabBinding(@NonNull TabEditBottomItem rootView,
      @NonNull TabEditBottomItem tabItem) {
    this.rootView = rootView;
    this.tabItem = tabItem;
  }

  @Override
  @NonNull
  public TabEditBottomItem getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEditBottomTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEditBottomTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_edit_bottom_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEditBottomTabBinding bind(@NonNull View rootView) {
    // The explicit check gives a named NullPointerException before the cast. A non-null root of
    // another type fails instead with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    TabEditBottomItem tabItem = (TabEditBottomItem) rootView;

    return new ItemEditBottomTabBinding((TabEditBottomItem) rootView, tabItem);
  }
}
