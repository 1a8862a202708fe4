/*
 * Binds the explore-more layout, whose ConstraintLayout root also serves as the container field,
 * with a RecyclerView and a title text view found beneath it. Inflation follows the same path into
 * bind, which throws when either child is missing.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import midaza.bodyeditor.faceapp.R;

public final class ExploreMoreLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as the private root, since bind takes it directly from the root view rather than
   * looking it up.
   */
  @NonNull
  public final ConstraintLayout exploreMoreLayoutContainer;

  @NonNull
  public final RecyclerView exploreMoreList;

  @NonNull
  public final AppCompatTextView tvExploreMore;

  private ExploreMoreLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout exploreMoreLayoutContainer, @NonNull RecyclerView exploreMoreList,
      @NonNull AppCompatTextView tvExploreMore) {
    this.rootView = rootView;
    this.exploreMoreLayoutContainer = exploreMoreLayoutContainer;
    this.exploreMoreList = exploreMoreList;
    this.tvExploreMore = tvExploreMore;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExploreMoreLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExploreMoreLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params; attaching is left to the explicit addView below.
    View root = inflater.inflate(R.layout.explore_more_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExploreMoreLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Casting the root before any lookup means a root of another type fails with
      // ClassCastException before either child is searched. id is still unassigned at this point,
      // which compiles because no break can occur before the first assignment.
      ConstraintLayout exploreMoreLayoutContainer = (ConstraintLayout) rootView;

      id = R.id.explore_more_list;
      RecyclerView exploreMoreList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (exploreMoreList == null) {
        break missingId;
      }

      // If explore_more_list was found but tv_explore_more is missing, the break leaves id set to
      // tv_explore_more and the message names it.
      id = R.id.tv_explore_more;
      AppCompatTextView tvExploreMore = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvExploreMore == null) {
        break missingId;
      }

      return new ExploreMoreLayoutBinding((ConstraintLayout) rootView,
          exploreMoreLayoutContainer, exploreMoreList, tvExploreMore);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
