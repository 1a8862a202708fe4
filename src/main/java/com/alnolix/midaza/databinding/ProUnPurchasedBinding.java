/*
 * Gives typed, non-null references to the views of the pro_un_purchased layout, so callers need
 * not look them up by id. The two inflate overloads build the view tree and pass it to bind, and
 * bind is also the entry point when the tree already exists. Construction is all-or-nothing: bind
 * either returns a binding with every field set or throws, naming the first missing id. Callers
 * never see a partly filled binding. The fields are final and set once, so a binding stays tied to
 * the one tree it was built from.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alnolix.midaza.widget.PurchaseItemView;
import com.alnolix.midaza.widget.switchbutton.SwitchButton;

import midaza.bodyeditor.faceapp.R;

public final class ProUnPurchasedBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the given view to ConstraintLayout to fill it, so a root of
   * any other type fails with ClassCastException before a binding exists.
   */
  @NonNull
  private final ConstraintLayout rootView_;

  @NonNull
  public final ConstraintLayout btnLaunchBilling;

  @NonNull
  public final PurchaseItemView purchaseItemA;

  @NonNull
  public final PurchaseItemView purchaseItemB;

  @NonNull
  public final PurchaseItemView purchaseItemRecommend;

  @NonNull
  public final SwitchButton purchaseItemTrail;

  @NonNull
  public final ConstraintLayout purchaseItemTrailContainer;

  @NonNull
  public final TextView purchaseItemTrailDesc;

  @NonNull
  public final LinearLayout purchaseNormalContainer;

  @NonNull
  public final ConstraintLayout purchaseTrailContainer;

  /**
   * Same object as rootView_, because bind passes its cast root for both. It is the root under a
   * public name, not a child found by id.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView tvLaunchBilling;

  @NonNull
  public final TextView tvLaunchBillingDesc;

  @NonNull
  public final TextView tvProSubscriptionDetails;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private ProUnPurchasedBinding(@NonNull ConstraintLayout rootView_,
      @NonNull ConstraintLayout btnLaunchBilling, @NonNull PurchaseItemView purchaseItemA,
      @NonNull PurchaseItemView purchaseItemB, @NonNull PurchaseItemView purchaseItemRecommend,
      @NonNull SwitchButton purchaseItemTrail,
      @NonNull ConstraintLayout purchaseItemTrailContainer,
      @NonNull TextView purchaseItemTrailDesc, @NonNull LinearLayout purchaseNormalContainer,
      @NonNull ConstraintLayout purchaseTrailContainer, @NonNull ConstraintLayout rootView,
      @NonNull TextView tvLaunchBilling, @NonNull TextView tvLaunchBillingDesc,
      @NonNull TextView tvProSubscriptionDetails) {
    this.rootView_ = rootView_;
    this.btnLaunchBilling = btnLaunchBilling;
    this.purchaseItemA = purchaseItemA;
    this.purchaseItemB = purchaseItemB;
    this.purchaseItemRecommend = purchaseItemRecommend;
    this.purchaseItemTrail = purchaseItemTrail;
    this.purchaseItemTrailContainer = purchaseItemTrailContainer;
    this.purchaseItemTrailDesc = purchaseItemTrailDesc;
    this.purchaseNormalContainer = purchaseNormalContainer;
    this.purchaseTrailContainer = purchaseTrailContainer;
    this.rootView = rootView;
    this.tvLaunchBilling = tvLaunchBilling;
    this.tvLaunchBillingDesc = tvLaunchBillingDesc;
    this.tvProSubscriptionDetails = tvProSubscriptionDetails;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView_;
  }

  /**
   * Inflates with no parent, so the inflater applies no container layout params to the root.
   */
  @NonNull
  public static ProUnPurchasedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProUnPurchasedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build the root's layout params from
    // parent without adding it. The add happens below, so the value handed to bind is the layout's
    // own root, not parent.
    View root = inflater.inflate(R.layout.pro_un_purchased, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProUnPurchasedBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Each lookup first stores its id in id, so a break reports the view just searched. For
      // example, if purchase_item_b is absent, id still holds R.id.purchase_item_b when control
      // reaches the throw.
      id = R.id.btn_launch_billing;
      // The cast expects the type the layout declares for this id. A view of another type throws
      // ClassCastException instead of breaking out.
      ConstraintLayout btnLaunchBilling = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (btnLaunchBilling == null) {
        break missingId;
      }

      id = R.id.purchase_item_a;
      PurchaseItemView purchaseItemA = (PurchaseItemView) ViewBindings.findChildViewById(rootView, id);
      if (purchaseItemA == null) {
        break missingId;
      }

      id = R.id.purchase_item_b;
      PurchaseItemView purchaseItemB = (PurchaseItemView) ViewBindings.findChildViewById(rootView, id);
      if (purchaseItemB == null) {
        break missingId;
      }

      id = R.id.purchase_item_recommend;
      PurchaseItemView purchaseItemRecommend = (PurchaseItemView) ViewBindings.findChildViewById(rootView, id);
      if (purchaseItemRecommend == null) {
        break missingId;
      }

      id = R.id.purchase_item_trail;
      SwitchButton purchaseItemTrail = (SwitchButton) ViewBindings.findChildViewById(rootView, id);
      if (purchaseItemTrail == null) {
        break missingId;
      }

      id = R.id.purchase_item_trail_container;
      ConstraintLayout purchaseItemTrailContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (purchaseItemTrailContainer == null) {
        break missingId;
      }

      id = R.id.purchase_item_trail_desc;
      TextView purchaseItemTrailDesc = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (purchaseItemTrailDesc == null) {
        break missingId;
      }

      id = R.id.purchase_normal_container;
      LinearLayout purchaseNormalContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (purchaseNormalContainer == null) {
        break missingId;
      }

      id = R.id.purchase_trail_container;
      ConstraintLayout purchaseTrailContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (purchaseTrailContainer == null) {
        break missingId;
      }

      // The root is cast here with no lookup. A wrong root type is therefore noticed only after
      // the first nine lookups pass, and a missing view among those is reported first.
      ConstraintLayout rootView_ = (ConstraintLayout) rootView;

      id = R.id.tv_launch_billing;
      TextView tvLaunchBilling = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvLaunchBilling == null) {
        break missingId;
      }

      id = R.id.tv_launch_billing_desc;
      TextView tvLaunchBillingDesc = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvLaunchBillingDesc == null) {
        break missingId;
      }

      id = R.id.tv_pro_subscription_details;
      TextView tvProSubscriptionDetails = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvProSubscriptionDetails == null) {
        break missingId;
      }

      // Reached only when all twelve lookups found their view.
      return new ProUnPurchasedBinding(rootView_, btnLaunchBilling, purchaseItemA,
          purchaseItemB, purchaseItemRecommend, purchaseItemTrail, purchaseItemTrailContainer,
          purchaseItemTrailDesc, purchaseNormalContainer, purchaseTrailContainer, rootView_,
          tvLaunchBilling, tvLaunchBillingDesc, tvProSubscriptionDetails);
    }
    // getResourceName turns the numeric id into its full resource name, so the message names the
    // entry missing from the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
