/*
 * Gives typed access to the views of the fragment_pro_free_trail layout, so callers can reach them
 * without their own id lookups. An instance comes either from inflate, which builds the layout and
 * passes its root to bind, or from bind on a root that is already inflated. bind resolves each
 * required child in a fixed order and wraps the five included sub-layouts in their own binding
 * classes. If a required id is not found, bind throws an exception naming the first one missing.
 * Every field is set once in the private constructor and never changes afterwards.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import midaza.bodyeditor.faceapp.R;

public final class FragmentProFreeTrailBinding implements ViewBinding {
  /**
   * The inflated top-level ConstraintLayout; guidePageContainer refers to this same view object.
   */
  private final ConstraintLayout rootView;

  public final FrameLayout fragmentContainer;

  public final ConstraintLayout guidePageContainer;

  /**
   * Nested binding for an included layout; the views inside the include are reached through it,
   * not through fields of this class.
   */
  public final ProFreeTrialPage1Binding layoutFreeTrail;

  public final LinearLayout layoutGallery;

  public final ProPurchaseCelebrateBinding layoutPurchaseCelebrate;

  public final ProPurchasedBinding layoutPurchased;

  public final LayoutProToolbarBinding layoutToolbar;

  public final ProUnPurchasedBinding layoutUnpurchased;

  private FragmentProFreeTrailBinding(ConstraintLayout rootView,
      FrameLayout fragmentContainer, ConstraintLayout guidePageContainer,
      ProFreeTrialPage1Binding layoutFreeTrail, LinearLayout layoutGallery,
      ProPurchaseCelebrateBinding layoutPurchaseCelebrate,
      ProPurchasedBinding layoutPurchased, LayoutProToolbarBinding layoutToolbar,
      ProUnPurchasedBinding layoutUnpurchased) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
    this.guidePageContainer = guidePageContainer;
    this.layoutFreeTrail = layoutFreeTrail;
    this.layoutGallery = layoutGallery;
    this.layoutPurchaseCelebrate = layoutPurchaseCelebrate;
    this.layoutPurchased = layoutPurchased;
    this.layoutToolbar = layoutToolbar;
    this.layoutUnpurchased = layoutUnpurchased;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent, so the root is neither attached nor given layout
   * params by a container.
   */
  public static FragmentProFreeTrailBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentProFreeTrailBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false makes the inflater return the layout's own root rather
    // than parent, which is the view bind needs. Attaching with addView afterwards keeps that
    // result. When attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.fragment_pro_free_trail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentProFreeTrailBinding bind(View rootView) {
    // id is assigned just before each lookup, so after a break it still holds the id of the view
    // that was not found.
    int id;
    // A break out of this labeled block skips the constructor and falls through to the exception
    // at the end of the method.
    missingId: {
      id = R.id.fragment_container;
      FrameLayout fragmentContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      // The root view itself carries this id, so it is cast directly instead of being searched for
      // among its children.
      ConstraintLayout guidePageContainer = (ConstraintLayout) rootView;

      id = R.id.layout_free_trail;
      // Included layouts are fetched as plain View and then handed to the matching nested
      // binding's bind method.
      View layoutFreeTrail = ViewBindings.findChildViewById(rootView, id);
      if (layoutFreeTrail == null) {
        break missingId;
      }
      ProFreeTrialPage1Binding binding_layoutFreeTrail = ProFreeTrialPage1Binding.bind(layoutFreeTrail);

      id = R.id.layout_gallery;
      LinearLayout layoutGallery = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutGallery == null) {
        break missingId;
      }

      id = R.id.layout_purchase_celebrate;
      View layoutPurchaseCelebrate = ViewBindings.findChildViewById(rootView, id);
      if (layoutPurchaseCelebrate == null) {
        break missingId;
      }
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
      ProUnPurchasedBinding binding_layoutUnpurchased = ProUnPurchasedBinding.bind(layoutUnpurchased);

      // The root is cast to ConstraintLayout; a different root type throws ClassCastException
      // rather than the missing-view error.
      return new FragmentProFreeTrailBinding((ConstraintLayout) rootView, fragmentContainer,
          guidePageContainer, binding_layoutFreeTrail, layoutGallery,
          binding_layoutPurchaseCelebrate, binding_layoutPurchased, binding_layoutToolbar,
          binding_layoutUnpurchased);
    }
    // Turns the numeric id into its resource name, for example a string of the form
    // package:id/layout_gallery, so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // The checks run in the order above, so only the first absent view is named even when several
    // are missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
