/*
 * Gives typed access to the views of the fragment_explore_apps layout, whose root is a
 * LinearLayout. Both inflate overloads create the view tree and pass its root to bind. bind looks
 * up the list and the included toolbar by ID, wraps the toolbar in its own binding, and throws if
 * either is missing. Every field is set once in the private constructor and points into the same
 * tree that getRoot returns.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import midaza.bodyeditor.faceapp.R;

public final class FragmentExploreAppsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView appList;

  /**
   * Same object as rootView, because bind fills both from one cast of the root.
   */
  @NonNull
  public final LinearLayout guidePageContainer;

  /**
   * Not a view but the binding of the included toolbar, built by LayoutToolbarBinding.bind from
   * the view found under layout_title.
   */
  @NonNull
  public final LayoutToolbarBinding layoutTitle;

  private FragmentExploreAppsBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView appList,
      @NonNull LinearLayout guidePageContainer, @NonNull LayoutToolbarBinding layoutTitle) {
    this.rootView = rootView;
    this.appList = appList;
    this.guidePageContainer = guidePageContainer;
    this.layoutTitle = layoutTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentExploreAppsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no layout parameters from a container and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentExploreAppsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false still lets parent supply layout parameters, and attaching
    // is done by hand below, so passing true with a null parent fails at addView with a
    // NullPointerException.
    View root = inflater.inflate(R.layout.fragment_explore_apps, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentExploreAppsBinding bind(@NonNull View rootView) {
    // On a failed lookup, id still holds the ID of the missing view.
    int id;
    missingId: {
      id = R.id.app_list;
      RecyclerView appList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (appList == null) {
        break missingId;
      }

      // Taken by cast, not by lookup, so a root of another type throws ClassCastException here
      // instead of the missing-view exception.
      LinearLayout guidePageContainer = (LinearLayout) rootView;

      id = R.id.layout_title;
      View layoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitle == null) {
        break missingId;
      }
      LayoutToolbarBinding binding_layoutTitle = LayoutToolbarBinding.bind(layoutTitle);

      return new FragmentExploreAppsBinding((LinearLayout) rootView, appList, guidePageContainer,
          binding_layoutTitle);
    }
    // getResourceName gives the full package:id/name form, for example one ending in id/app_list
    // when the list is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
