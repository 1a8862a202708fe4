/*
 * Holds the views of the fragment_language layout: the LinearLayout root, a RecyclerView looked up
 * by id and a nested LayoutToolbarBinding over the included title bar. inflate builds the tree and
 * bind resolves these pieces, throwing with the resource name when one is absent.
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

public final class FragmentLanguageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The same LinearLayout as getRoot returns, because bind assigns the root to both.
   */
  @NonNull
  public final LinearLayout guidePageContainer;

  @NonNull
  public final RecyclerView languageItemList;

  /**
   * A binding rather than a view; it wraps the included toolbar so that the toolbar's children are
   * typed fields of their own.
   */
  @NonNull
  public final LayoutToolbarBinding layoutTitle;

  private FragmentLanguageBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout guidePageContainer, @NonNull RecyclerView languageItemList,
      @NonNull LayoutToolbarBinding layoutTitle) {
    this.rootView = rootView;
    this.guidePageContainer = guidePageContainer;
    this.languageItemList = languageItemList;
    this.layoutTitle = layoutTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the flag below, so root stays the layout's own root for bind.
    View root = inflater.inflate(R.layout.fragment_language, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLanguageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Runs before id is set, so a root that is not a LinearLayout throws ClassCastException
      // rather than the missing-view error.
      LinearLayout guidePageContainer = (LinearLayout) rootView;

      id = R.id.language_item_list;
      RecyclerView languageItemList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (languageItemList == null) {
        break missingId;
      }

      id = R.id.layout_title;
      View layoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitle == null) {
        break missingId;
      }
      // Reached only when layout_title exists; an exception from the toolbar's bind propagates out
      // unchanged.
      LayoutToolbarBinding binding_layoutTitle = LayoutToolbarBinding.bind(layoutTitle);

      return new FragmentLanguageBinding((LinearLayout) rootView, guidePageContainer,
          languageItemList, binding_layoutTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
