/*
 * Binds an explore-more result row that has an icon, a text view and a root that also serves as
 * layoutAction3. inflate loads the layout named through the fully qualified app R class and passes
 * the tree to bind. bind resolves icon and text by id, using the R class that is imported here,
 * and throws on the first one that is missing.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.vungle.ads.R;

public final class ItemExploreMoreResultBinding implements ViewBinding {
  /**
   * The same object as layoutAction3.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final ConstraintLayout layoutAction3;

  @NonNull
  public final AppCompatTextView text;

  private ItemExploreMoreResultBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView icon, @NonNull ConstraintLayout layoutAction3,
      @NonNull AppCompatTextView text) {
    this.rootView = rootView;
    this.icon = icon;
    this.layoutAction3 = layoutAction3;
    this.text = text;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemExploreMoreResultBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached row with no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemExploreMoreResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag defers attaching to addView below, which needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(midaza.bodyeditor.faceapp.R.layout.item_explore_more_result,
        parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemExploreMoreResultBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.icon;
      AppCompatImageView icon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // The root is cast only after the icon lookup has run, so a missing icon is reported before
      // a root of the wrong type can throw ClassCastException.
      ConstraintLayout layoutAction3 = (ConstraintLayout) rootView;

      id = R.id.text;
      AppCompatTextView text = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new ItemExploreMoreResultBinding((ConstraintLayout) rootView, icon, layoutAction3,
          text);
    }
    // id is either the icon or the text id, whichever lookup broke out first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
