/*
 * Gives typed access to the views of the fragment_bottom_ai_tool_expand layout: the root
 * LinearLayout and the required expand_ratio_list RecyclerView. inflate builds the tree and
 * delegates to bind. If the list is absent, bind throws a NullPointerException that names its
 * resource.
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

public final class FragmentBottomAiToolExpandBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is the root LinearLayout under a second name. It is not a distinct child view.
   */
  @NonNull
  public final LinearLayout controlFragment;

  @NonNull
  public final RecyclerView expandRatioList;

  private FragmentBottomAiToolExpandBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout controlFragment, @NonNull RecyclerView expandRatioList) {
    this.rootView = rootView;
    this.controlFragment = controlFragment;
    this.expandRatioList = expandRatioList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBottomAiToolExpandBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBottomAiToolExpandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the inflater can create matching layout params. Attaching
    // happens in the next step, and only when it is requested.
    View root = inflater.inflate(R.layout.fragment_bottom_ai_tool_expand, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBottomAiToolExpandBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is cast before any lookup. A non-LinearLayout root therefore throws
      // ClassCastException before the missing-view check can run.
      LinearLayout controlFragment = (LinearLayout) rootView;

      id = R.id.expand_ratio_list;
      // The lookup covers views beneath the root, so the RecyclerView must be a descendant, not
      // the root itself.
      RecyclerView expandRatioList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (expandRatioList == null) {
        break missingId;
      }

      return new FragmentBottomAiToolExpandBinding((LinearLayout) rootView, controlFragment,
          expandRatioList);
    }
    // This is reached only by a break, with id set to the last id that was tried.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
