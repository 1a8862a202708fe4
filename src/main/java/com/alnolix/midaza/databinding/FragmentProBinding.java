/*
 * Binds the fragment_pro layout: a FrameLayout container, a LinearLayout gallery and four included
 * sub-layouts, each wrapped in its own binding class (purchase celebration, purchased, toolbar,
 * unpurchased). The root ConstraintLayout is also exposed as guidePageContainer. bind checks
 * children in a fixed order, binding each included view as soon as it is found, and throws
 * NullPointerException naming the first missing ID. Because the constructor is private and called
 * only after every check, each field of a built instance is non-null.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import midaza.bodyeditor.faceapp.R;

public final class FragmentProBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A FrameLayout found by ID, typed so callers can place content in it without casting.
   */
  @NonNull
  public final FrameLayout fragmentContainer;

  /**
   * Same object as the root, assigned in bind without a lookup.
   */
  @NonNull
  public final ConstraintLayout guidePageContainer;

  @NonNull
  public final LinearLayout layoutGallery;

  /**
   * Each of the four included sub-layouts is exposed as its own binding rather than a raw View, so
   * their children are reached one level down.
   */
  @NonNull
  public final ProPurchaseCelebrateBinding layoutPurchaseCelebrate;

  @NonNull
  public final ProPurchasedBinding layoutPurchased;

  @NonNull
  public final LayoutProToolbarBinding layoutToolbar;

  @NonNull
  public final ProUnPurchasedBinding layoutUnpurchased;

  private FragmentProBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout fragmentContainer, @NonNull ConstraintLayout guidePageContainer,
      @NonNull LinearLayout layoutGallery,
      @NonNull ProPurchaseCelebrateBinding layoutPurchaseCelebrate,
      @NonNull ProPurchasedBinding layoutPurchased,
      @NonNull LayoutProToolbarBinding layoutToolbar,
      @NonNull ProUnPurchasedBinding layoutUnpurchased) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
    this.guidePageContainer = guidePageContainer;
    this.layoutGallery = layoutGallery;
    this.layoutPurchaseCelebrate = layoutPurchaseCelebrate;
    this.layoutPurchased = layoutPurchased;
    this.layoutToolbar = layoutToolbar;
    this.layoutUnpurchased = layoutUnpurchased;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not handed to the inflater; the addView call below attaches, and needs a
    // non-null parent when the flag is true.
    View root = inflater.inflate(R.layout.fragment_pro, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProBinding bind(@NonNull View rootView) {
    int id;
    // Order: fragment_container, root cast, layout_gallery, layout_purchase_celebrate,
    // layout_purchased, layout_toolbar, layout_unpurchased; the first failure decides which error
    // the caller sees.
    missingId: {
      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      // Because this cast follows the fragment_container lookup, a root that is neither a
      // ConstraintLayout nor holds that child throws the missing-view exception, not
      // ClassCastException.
      ConstraintLayout guidePageContainer = (ConstraintLayout) rootView;

      id = R.id.layout_gallery;
      LinearLayout layoutGallery = ViewBindings.findChildViewById(rootView, id);
      if (layoutGallery == null) {
        break missingId;
      }

      id = R.id.layout_purchase_celebrate;
      View layoutPurchaseCelebrate = ViewBindings.findChildViewById(rootView, id);
      if (layoutPurchaseCelebrate == null) {
        break missingId;
      }
      // Nested binds run as each include is found, so a failure inside one surfaces before later
      // IDs in this method are checked.
      ProPurchaseCelebrateBinding binding_layoutPurchaseCelebrate = ProPurchaseCelebrateBinding.bind(layoutPurchaseCelebrate);

      id = R.id.layout_purchased;
      View layoutPurchased = ViewBindings.findChildViewById(rootView, id);
      if (layoutPurchased == null) {
        break missingId;
      }
      ProPurchasedBinding binding_layoutPurchased = ProPurchasedBinding.bind(layoutPurchased);

      id = R.id.layout_toolbar;
      View layoutToolbar = ViewBindings.findChildViewById(rootView, id);
      if (layoutToolbar == null) {
        break missingId;
      }
      LayoutProToolbarBinding binding_layoutToolbar = LayoutProToolbarBinding.bind(layoutToolbar);

      id = R.id.layout_unpurchased;
      View layoutUnpurchased = ViewBindings.findChildViewById(rootView, id);
      if (layoutUnpurchased == null) {
        break missingId;
      }
      // Last nested bind; after it, all seven non-root values are non-null.
      ProUnPurchasedBinding binding_layoutUnpurchased = ProUnPurchasedBinding.bind(layoutUnpurchased);

      // Arguments go by position, and guidePageContainer here is the same root cast again.
      return new FragmentProBinding((ConstraintLayout) rootView, fragmentContainer,
          guidePageContainer, layoutGallery, binding_layoutPurchaseCelebrate,
          binding_layoutPurchased, binding_layoutToolbar, binding_layoutUnpurchased);
    }
    // id holds whichever lookup broke out, for example layout_toolbar if only that include is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
