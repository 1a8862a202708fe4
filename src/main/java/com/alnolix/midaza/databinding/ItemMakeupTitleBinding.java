/*
 * Wraps the item_makeup_title layout, whose root is itself the TabMakeupItem widget, so bind needs
 * no child lookups and cannot fail on a missing id.
 */
package com.alnolix.midaza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.alnolix.midaza.R;
import com.alnolix.midaza.widget.bottom.TabMakeupItem;

public final class ItemMakeupTitleBinding implements ViewBinding {
  @NonNull
  private final TabMakeupItem rootView;

  /**
   * Same object as rootView; bind fills both from the one root.
   */
  @NonNull
  public final TabMakeupItem tabItem;

  private ItemMakeupTitleBinding(@NonNull TabMakeupItem rootView,
      @NonNull TabMakeupItem tabItem) {
    this.rootView = rootView;
    this.tabItem = tabItem;
  }

  @Override
  @NonNull
  public TabMakeupItem getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMakeupTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMakeupTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps attaching in the addView call, which needs a non-null parent when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.item_makeup_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMakeupTitleBinding bind(@NonNull View rootView) {
    // A cast of null succeeds, so this check keeps a null root from producing a binding with null
    // fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the inflated root is not a TabMakeupItem.
    TabMakeupItem tabItem = (TabMakeupItem) rootView;

    return new ItemMakeupTitleBinding((TabMakeupItem) rootView, tabItem);
  }
}
