/*
 * Binds the pro_free_trial_page_1 layout, which holds top and bottom containers, a title row, a
 * RecyclerView and two clickable ConstraintLayouts. Views are bound through inflate(), which
 * creates the tree and then calls bind(), or through bind() on an existing tree. bind() checks the
 * required children in field order and either builds the binding or throws on the first one that
 * is absent. No listeners, adapters or text are set here, so a caller fills the views after
 * binding.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import midaza.bodyeditor.faceapp.R;

public final class ProFreeTrialPage1Binding implements ViewBinding {
  /**
   * Holds the same root view as the public rootView field, and getRoot() returns it.
   */
  @NonNull
  private final ConstraintLayout rootView_;

  @NonNull
  public final ConstraintLayout bottomContainer;

  @NonNull
  public final ConstraintLayout btnFreeTrailLaunchBilling;

  @NonNull
  public final ConstraintLayout btnShowAllPlans;

  @NonNull
  public final AppCompatImageView ivSwitchPlansArrow;

  /**
   * Public alias of the root; bind() passes the same cast root into both root parameters.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvFreeTrailDesc;

  @NonNull
  public final LinearLayout titleContainer;

  @NonNull
  public final ImageView titleStar;

  @NonNull
  public final ConstraintLayout topContainer;

  @NonNull
  public final TextView tvFreeTrialDetails;

  @NonNull
  public final TextView tvProSubscriptionDetails;

  @NonNull
  public final AppCompatTextView tvShowPlansText;

  /**
   * Private, so the only way to get an instance is bind(), and bind() never passes null.
   */
  private ProFreeTrialPage1Binding(@NonNull ConstraintLayout rootView_,
      @NonNull ConstraintLayout bottomContainer,
      @NonNull ConstraintLayout btnFreeTrailLaunchBilling,
      @NonNull ConstraintLayout btnShowAllPlans, @NonNull AppCompatImageView ivSwitchPlansArrow,
      @NonNull ConstraintLayout rootView, @NonNull RecyclerView rvFreeTrailDesc,
      @NonNull LinearLayout titleContainer, @NonNull ImageView titleStar,
      @NonNull ConstraintLayout topContainer, @NonNull TextView tvFreeTrialDetails,
      @NonNull TextView tvProSubscriptionDetails, @NonNull AppCompatTextView tvShowPlansText) {
    this.rootView_ = rootView_;
    this.bottomContainer = bottomContainer;
    this.btnFreeTrailLaunchBilling = btnFreeTrailLaunchBilling;
    this.btnShowAllPlans = btnShowAllPlans;
    this.ivSwitchPlansArrow = ivSwitchPlansArrow;
    this.rootView = rootView;
    this.rvFreeTrailDesc = rvFreeTrailDesc;
    this.titleContainer = titleContainer;
    this.titleStar = titleStar;
    this.topContainer = topContainer;
    this.tvFreeTrialDetails = tvFreeTrialDetails;
    this.tvProSubscriptionDetails = tvProSubscriptionDetails;
    this.tvShowPlansText = tvShowPlansText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the outermost ConstraintLayout of the inflated tree.
    return rootView_;
  }

  @NonNull
  public static ProFreeTrialPage1Binding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProFreeTrialPage1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is false so inflation never attaches the view on its own; the root is
    // attached only by the explicit addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.pro_free_trial_page_1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding after attaching means the lookups run on a tree that is already in place in the
    // parent.
    return bind(root);
  }

  @NonNull
  public static ProFreeTrialPage1Binding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Each break leaves the block with id set to the lookup that failed; for example, if
    // btn_show_all_plans is absent, id is R.id.btn_show_all_plans and the throw names it. Once a
    // view is missing, the ids after it are not checked.
    missingId: {
      id = R.id.bottom_container;
      ConstraintLayout bottomContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (bottomContainer == null) {
        break missingId;
      }

      id = R.id.btn_free_trail_launch_billing;
      // The cast fails with ClassCastException when this id belongs to a view that is not a
      // ConstraintLayout.
      ConstraintLayout btnFreeTrailLaunchBilling = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (btnFreeTrailLaunchBilling == null) {
        break missingId;
      }

      id = R.id.btn_show_all_plans;
      ConstraintLayout btnShowAllPlans = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (btnShowAllPlans == null) {
        break missingId;
      }

      id = R.id.iv_switch_plans_arrow;
      AppCompatImageView ivSwitchPlansArrow = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivSwitchPlansArrow == null) {
        break missingId;
      }

      // The root is cast without a lookup, so a layout whose root is not a ConstraintLayout fails
      // here with ClassCastException.
      ConstraintLayout rootView_ = (ConstraintLayout) rootView;

      id = R.id.rv_free_trail_desc;
      // The view is only located; no adapter or layout manager is set on it.
      RecyclerView rvFreeTrailDesc = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvFreeTrailDesc == null) {
        break missingId;
      }

      id = R.id.title_container;
      LinearLayout titleContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (titleContainer == null) {
        break missingId;
      }

      id = R.id.title_star;
      ImageView titleStar = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (titleStar == null) {
        break missingId;
      }

      id = R.id.top_container;
      ConstraintLayout topContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (topContainer == null) {
        break missingId;
      }

      id = R.id.tv_free_trial_details;
      TextView tvFreeTrialDetails = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvFreeTrialDetails == null) {
        break missingId;
      }

      id = R.id.tv_pro_subscription_details;
      TextView tvProSubscriptionDetails = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvProSubscriptionDetails == null) {
        break missingId;
      }

      id = R.id.tv_show_plans_text;
      // Requires AppCompatTextView, a narrower type than the plain TextView used for the other
      // text fields.
      AppCompatTextView tvShowPlansText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvShowPlansText == null) {
        break missingId;
      }

      // The cast root and the local rootView_ are the same view, so rootView_ and rootView end up
      // equal.
      return new ProFreeTrialPage1Binding((ConstraintLayout) rootView, bottomContainer,
          btnFreeTrailLaunchBilling, btnShowAllPlans, ivSwitchPlansArrow, rootView_,
          rvFreeTrailDesc, titleContainer, titleStar, topContainer, tvFreeTrialDetails,
          tvProSubscriptionDetails, tvShowPlansText);
    }
    // Resolves the id to its resource name so the error message says which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
