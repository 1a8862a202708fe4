/*
 * Wraps the item_bottom_tab layout, whose root is itself the TabCustomItem widget, so bind does no
 * child lookups and has no missing-id failure path.
 */
package com.alnolix.midaza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.alnolix.midaza.R;
import com.alnolix.midaza.widget.bottom.TabCustomItem;

public final class ItemBottomTabBinding implements ViewBinding {
  @NonNull
  private final TabCustomItem rootView;

  /**
   * Same object as rootView; both fields are set from the one root.
   */
  @NonNull
  public final TabCustomItem tabItem;

  private ItemBottomTabBinding(@NonNull TabCustomItem rootView, @NonNull TabCustomItem tabItem) {
    this.rootView = rootView;
    this.tabItem = tabItem;
  }

  @Override
  @NonNull
  public TabCustomItem getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBottomTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBottomTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps attaching in the addView call, which needs a non-null parent when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.item_bottom_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBottomTabBinding bind(@NonNull View rootView) {
    // Casting null succeeds in Java, so without this check a null root would yield a binding with
    // null fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the inflated root is not a TabCustomItem.
    TabCustomItem tabItem = (TabCustomItem) rootView;

    return new ItemBottomTabBinding((TabCustomItem) rootView, tabItem);
  }
}
