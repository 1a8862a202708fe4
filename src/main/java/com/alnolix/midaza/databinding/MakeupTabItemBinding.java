/*
 * Binds the makeup_tab_item layout: a root FrameLayout, also exposed as tabItem, and a title text
 * view found below it. inflate builds the tree and calls bind. bind throws naming tab_title if
 * that view is absent, and otherwise returns an instance with final fields.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.alnolix.midaza.R;

public final class MakeupTabItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Same object as rootView; bind assigns it from the root without a lookup.
   */
  @NonNull
  public final FrameLayout tabItem;

  @NonNull
  public final AppCompatTextView tabTitle;

  private MakeupTabItemBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout tabItem,
      @NonNull AppCompatTextView tabTitle) {
    this.rootView = rootView;
    this.tabItem = tabItem;
    this.tabTitle = tabTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MakeupTabItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MakeupTabItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false leaves attaching to addView below, which needs a non-null parent when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.makeup_tab_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MakeupTabItemBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the missing view's id.
    int id;
    missingId: {
      // No search: a root that is not a FrameLayout throws ClassCastException here instead of the
      // missing-view exception.
      FrameLayout tabItem = (FrameLayout) rootView;

      id = R.id.tab_title;
      AppCompatTextView tabTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tabTitle == null) {
        break missingId;
      }

      return new MakeupTabItemBinding((FrameLayout) rootView, tabItem, tabTitle);
    }
    // Since tab_title is the only lookup, it is the only id this message can name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
