/*
 * Gives typed access to the fragment_bottom_filter layout: a root LinearLayout and two
 * RecyclerViews. Both inflate overloads create the view tree and defer to bind. bind checks that
 * both lists exist under the root, then calls the private constructor, and otherwise throws naming
 * the first absent id.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.alnolix.midaza.R;

public final class FragmentBottomFilterBinding implements ViewBinding {
  /**
   * Also stored as controlFragment; both fields refer to the single root view.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout controlFragment;

  @NonNull
  public final RecyclerView rvFilter;

  @NonNull
  public final RecyclerView rvFilterTab;

  private FragmentBottomFilterBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout controlFragment, @NonNull RecyclerView rvFilter,
      @NonNull RecyclerView rvFilterTab) {
    this.rootView = rootView;
    this.controlFragment = controlFragment;
    this.rvFilter = rvFilter;
    this.rvFilterTab = rvFilterTab;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBottomFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBottomFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout parameters here. Attaching happens in addView, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_bottom_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBottomFilterBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the missing view's id.
    int id;
    missingId: {
      // The root doubles as controlFragment, so no lookup or null check applies. A root of another
      // type fails this cast with ClassCastException.
      LinearLayout controlFragment = (LinearLayout) rootView;

      id = R.id.rv_filter;
      RecyclerView rvFilter = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvFilter == null) {
        break missingId;
      }

      id = R.id.rv_filter_tab;
      RecyclerView rvFilterTab = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvFilterTab == null) {
        break missingId;
      }

      return new FragmentBottomFilterBinding((LinearLayout) rootView, controlFragment, rvFilter,
          rvFilterTab);
    }
    // If rv_filter is present but rv_filter_tab is absent, id still holds rv_filter_tab from its
    // last assignment, so that name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
