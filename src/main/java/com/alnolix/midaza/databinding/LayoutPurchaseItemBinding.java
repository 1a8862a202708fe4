/*
 * Wraps the purchase item layout so callers reach its title, price, selection indicator, divider
 * line and recommendation animation through typed fields instead of repeated lookups. Either
 * inflate overload builds the view tree and hands the root to bind. bind finds each required
 * child, fails fast with the resource name of the first missing one, and stores the results in
 * final fields fixed at construction.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;

import midaza.bodyeditor.faceapp.R;

public final class LayoutPurchaseItemBinding implements ViewBinding {

  private final ConstraintLayout rootView;

  public final View line;

  public final LottieAnimationView lottieRecommend;

  /**
   * Holds the same object as rootView, since bind casts the root itself rather than looking up a
   * child.
   */
  public final ConstraintLayout purchaseItemContainer;

  public final TextView purchaseItemPrice;

  public final AppCompatImageView purchaseItemSelectIndicator;

  public final TextView purchaseItemTitle;

  private LayoutPurchaseItemBinding(ConstraintLayout rootView, View line,
      LottieAnimationView lottieRecommend, ConstraintLayout purchaseItemContainer,
      TextView purchaseItemPrice, AppCompatImageView purchaseItemSelectIndicator,
      TextView purchaseItemTitle) {
    this.rootView = rootView;
    this.line = line;
    this.lottieRecommend = lottieRecommend;
    this.purchaseItemContainer = purchaseItemContainer;
    this.purchaseItemPrice = purchaseItemPrice;
    this.purchaseItemSelectIndicator = purchaseItemSelectIndicator;
    this.purchaseItemTitle = purchaseItemTitle;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the root gets no layout params from a container
   * until someone adds it.
   */
  public static LayoutPurchaseItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LayoutPurchaseItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with false lets the inflater size the root from the parent's layout params
    // without attaching it. The explicit addView then attaches only when asked, and a null parent
    // with attachToParent true fails there.
    View root = inflater.inflate(R.layout.layout_purchase_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutPurchaseItemBinding bind(View rootView) {
    // A missing child view breaks out with its ID left in id.
    int id;
    // Lookups run line, lottieRecommend, purchaseItemPrice, purchaseItemSelectIndicator,
    // purchaseItemTitle; the first one not found decides the name in the exception, and later
    // views are not checked.
    missingId: {
      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.lottie_recommend;
      LottieAnimationView lottieRecommend = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
      if (lottieRecommend == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, otherwise this cast throws ClassCastException instead
      // of the missing-view exception.
      ConstraintLayout purchaseItemContainer = (ConstraintLayout) rootView;

      id = R.id.purchase_item_price;
      TextView purchaseItemPrice = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (purchaseItemPrice == null) {
        break missingId;
      }

      id = R.id.purchase_item_select_indicator;
      AppCompatImageView purchaseItemSelectIndicator = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (purchaseItemSelectIndicator == null) {
        break missingId;
      }

      id = R.id.purchase_item_title;
      TextView purchaseItemTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (purchaseItemTitle == null) {
        break missingId;
      }

      return new LayoutPurchaseItemBinding((ConstraintLayout) rootView, line, lottieRecommend,
          purchaseItemContainer, purchaseItemPrice, purchaseItemSelectIndicator, purchaseItemTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
