/*
 * Gives typed access to the six child views of the item_guide layout under a ConstraintLayout
 * root. Either inflate overload builds the layout and passes its root to bind. bind looks up each
 * child by id and then either returns a binding holding all six or throws, naming the first id it
 * could not find. The fields are public and final, so the views they point to stay fixed for the
 * binding's life.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import midaza.bodyeditor.faceapp.R;

public final class ItemGuideBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView itemGuideContainer;

  @NonNull
  public final TextView itemGuideExplain;

  @NonNull
  public final ImageView itemGuideIcon;

  @NonNull
  public final TextView itemGuideTitle;

  @NonNull
  public final LinearLayout itemGuideTitleLayout;

  @NonNull
  public final ImageView itemGuideView;

  private ItemGuideBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView itemGuideContainer, @NonNull TextView itemGuideExplain,
      @NonNull ImageView itemGuideIcon, @NonNull TextView itemGuideTitle,
      @NonNull LinearLayout itemGuideTitleLayout, @NonNull ImageView itemGuideView) {
    this.rootView = rootView;
    this.itemGuideContainer = itemGuideContainer;
    this.itemGuideExplain = itemGuideExplain;
    this.itemGuideIcon = itemGuideIcon;
    this.itemGuideTitle = itemGuideTitle;
    this.itemGuideTitleLayout = itemGuideTitleLayout;
    this.itemGuideView = itemGuideView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attaching is
    // left to the next step, so inflate returns the layout root rather than the parent.
    View root = inflater.inflate(R.layout.item_guide, parent, false);
    // With attachToParent true, parent must be non-null, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGuideBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // A break from any failed lookup skips the return and falls through to the exception below,
    // with id still holding the lookup that failed. For example, if item_guide_icon is absent, the
    // container and explain lookups succeed, the error names item_guide_icon, and the title views
    // are never checked.
    missingId: {
      id = R.id.item_guide_container;
      CardView itemGuideContainer = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (itemGuideContainer == null) {
        break missingId;
      }

      id = R.id.item_guide_explain;
      TextView itemGuideExplain = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (itemGuideExplain == null) {
        break missingId;
      }

      id = R.id.item_guide_icon;
      ImageView itemGuideIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (itemGuideIcon == null) {
        break missingId;
      }

      id = R.id.item_guide_title;
      TextView itemGuideTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (itemGuideTitle == null) {
        break missingId;
      }

      id = R.id.item_guide_title_layout;
      LinearLayout itemGuideTitleLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (itemGuideTitleLayout == null) {
        break missingId;
      }

      id = R.id.item_guide_view;
      ImageView itemGuideView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (itemGuideView == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the passed view is not a ConstraintLayout.
      return new ItemGuideBinding((ConstraintLayout) rootView, itemGuideContainer,
          itemGuideExplain, itemGuideIcon, itemGuideTitle, itemGuideTitleLayout, itemGuideView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
