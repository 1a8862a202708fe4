package com.alnolix.midaza.databinding;

import a2.a_2;
import a2.b_2;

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

/**
 * Holds the views of the item_guide layout; all six are required, so bind throws rather than leave
 * any field null.
 */
public final class ItemGuideBinding implements a_2 {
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
    // Inflated unattached so the layout root itself is returned; parent, if given, only supplies
    // layout params, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.item_guide, parent, false);
    // attachToParent true with a null parent throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGuideBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // A null result breaks out to the throw below with id still holding the view that failed;
    // lookups run in field order, so only the first missing view is reported.
    missingId: {
      id = R.ViewIds.item_guide_container;
      CardView itemGuideContainer = (CardView) b_2.a(id, rootView);
      if (itemGuideContainer == null) {
        break missingId;
      }

      id = R.ViewIds.item_guide_explain;
      TextView itemGuideExplain = (TextView) b_2.a(id, rootView);
      if (itemGuideExplain == null) {
        break missingId;
      }

      id = R.ViewIds.item_guide_icon;
      ImageView itemGuideIcon = (ImageView) b_2.a(id, rootView);
      if (itemGuideIcon == null) {
        break missingId;
      }

      id = R.ViewIds.item_guide_title;
      TextView itemGuideTitle = (TextView) b_2.a(id, rootView);
      if (itemGuideTitle == null) {
        break missingId;
      }

      id = R.ViewIds.item_guide_title_layout;
      LinearLayout itemGuideTitleLayout = (LinearLayout) b_2.a(id, rootView);
      if (itemGuideTitleLayout == null) {
        break missingId;
      }

      id = R.ViewIds.item_guide_view;
      ImageView itemGuideView = (ImageView) b_2.a(id, rootView);
      if (itemGuideView == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout or a view has another type
      // than declared.
      return new ItemGuideBinding((ConstraintLayout) rootView, itemGuideContainer,
          itemGuideExplain, itemGuideIcon, itemGuideTitle, itemGuideTitleLayout, itemGuideView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
