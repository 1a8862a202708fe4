/*
 * Binds the fragment_help layout: a root LinearLayout, a RecyclerView, and an included toolbar
 * that gets its own nested binding. inflate leads to bind, which looks up the two children by id,
 * wraps the toolbar view with LayoutToolbarBinding.bind, and throws with the resource name of the
 * first id not found.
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

public final class FragmentHelpBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout guidePageContainer;

  @NonNull
  public final RecyclerView helpList;

  @NonNull
  public final LayoutToolbarBinding layoutTitle;

  private FragmentHelpBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout guidePageContainer, @NonNull RecyclerView helpList,
      @NonNull LayoutToolbarBinding layoutTitle) {
    this.rootView = rootView;
    this.guidePageContainer = guidePageContainer;
    this.helpList = helpList;
    this.layoutTitle = layoutTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHelpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater. A non-null parent only shapes the root's
    // layout params, unless attachToParent asks for addView below, which then needs parent to be
    // non-null.
    View root = inflater.inflate(R.layout.fragment_help, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHelpBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported.
    int id;
    missingId: {
      // guidePageContainer is the root itself, obtained by a cast, so it needs no lookup and can
      // never be reported missing.
      LinearLayout guidePageContainer = (LinearLayout) rootView;

      id = R.id.help_list;
      RecyclerView helpList = ViewBindings.findChildViewById(rootView, id);
      if (helpList == null) {
        break missingId;
      }

      id = R.id.layout_title;
      // Fetched as a plain View because it is the top of an included layout; its typed children
      // are reached through the nested binding built next.
      View layoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitle == null) {
        break missingId;
      }
      // The nested binding is created only after the null check, so it never receives a missing
      // view.
      LayoutToolbarBinding binding_layoutTitle = LayoutToolbarBinding.bind(layoutTitle);

      return new FragmentHelpBinding((LinearLayout) rootView, guidePageContainer, helpList,
          binding_layoutTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
