/*
 * Holds typed references to the views of the dialog_free_trial_new_retain layout, built either by
 * inflating that layout or by wrapping an existing tree. Both inflate overloads finish in bind,
 * which resolves ten required ids under the root in a fixed sequence and passes them to the
 * private constructor. The fields are final, so each binding stays tied to the one tree it was
 * built from. If any id is absent, bind throws rather than returning a partial binding.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import midaza.bodyeditor.faceapp.R;

public final class DialogFreeTrialNewRetainBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ImageView btnFreeTrialNewRetainClose;

  public final ConstraintLayout btnFreeTrialNewRetainStart;

  /**
   * Barrier is a ConstraintLayout helper whose position follows the outermost edge of the views it
   * references; it is bound here like any other view.
   */
  public final Barrier freeTrialNewRetainHeaderBottom;

  /**
   * Plain View with no cast in bind, so any view class under this id is accepted.
   */
  public final View freeTrialNewRetainNavigationBarBackground;

  public final ConstraintLayout freeTrialNewRetainSheet;

  /**
   * Binding supplies only the RecyclerView itself and attaches no adapter to it.
   */
  public final RecyclerView freeTrialNewRetainTimeline;

  public final ImageView ivFreeTrialNewRetainStar;

  public final TextView tvFreeTrialNewRetainPrice;

  public final TextView tvFreeTrialNewRetainStart;

  public final TextView tvFreeTrialNewRetainTitle;

  private DialogFreeTrialNewRetainBinding(ConstraintLayout rootView,
      ImageView btnFreeTrialNewRetainClose,
      ConstraintLayout btnFreeTrialNewRetainStart,
      Barrier freeTrialNewRetainHeaderBottom,
      View freeTrialNewRetainNavigationBarBackground,
      ConstraintLayout freeTrialNewRetainSheet,
      RecyclerView freeTrialNewRetainTimeline, ImageView ivFreeTrialNewRetainStar,
      TextView tvFreeTrialNewRetainPrice, TextView tvFreeTrialNewRetainStart,
      TextView tvFreeTrialNewRetainTitle) {
    this.rootView = rootView;
    this.btnFreeTrialNewRetainClose = btnFreeTrialNewRetainClose;
    this.btnFreeTrialNewRetainStart = btnFreeTrialNewRetainStart;
    this.freeTrialNewRetainHeaderBottom = freeTrialNewRetainHeaderBottom;
    this.freeTrialNewRetainNavigationBarBackground = freeTrialNewRetainNavigationBarBackground;
    this.freeTrialNewRetainSheet = freeTrialNewRetainSheet;
    this.freeTrialNewRetainTimeline = freeTrialNewRetainTimeline;
    this.ivFreeTrialNewRetainStar = ivFreeTrialNewRetainStar;
    this.tvFreeTrialNewRetainPrice = tvFreeTrialNewRetainPrice;
    this.tvFreeTrialNewRetainStart = tvFreeTrialNewRetainStart;
    this.tvFreeTrialNewRetainTitle = tvFreeTrialNewRetainTitle;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static DialogFreeTrialNewRetainBinding inflate(LayoutInflater inflater) {
    // Inflates with no parent, so no container-generated layout params are applied and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  public static DialogFreeTrialNewRetainBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so inflate returns the layout's own root, not parent; parent is
    // passed only so the root gets matching layout params.
    View root = inflater.inflate(R.layout.dialog_free_trial_new_retain, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, since addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The check sequence decides the reported id: with both the close button and the title missing,
   * the message names btn_free_trial_new_retain_close because it is checked first.
   */
  public static DialogFreeTrialNewRetainBinding bind(View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btn_free_trial_new_retain_close;
      ImageView btnFreeTrialNewRetainClose = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (btnFreeTrialNewRetainClose == null) {
        break missingId;
      }

      id = R.id.btn_free_trial_new_retain_start;
      ConstraintLayout btnFreeTrialNewRetainStart = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (btnFreeTrialNewRetainStart == null) {
        break missingId;
      }

      id = R.id.free_trial_new_retain_header_bottom;
      // A view found under this id but of another class throws ClassCastException here instead of
      // the missing-view error; the same applies to every cast lookup.
      Barrier freeTrialNewRetainHeaderBottom = (Barrier) ViewBindings.findChildViewById(rootView, id);
      if (freeTrialNewRetainHeaderBottom == null) {
        break missingId;
      }

      id = R.id.free_trial_new_retain_navigation_bar_background;
      View freeTrialNewRetainNavigationBarBackground = ViewBindings.findChildViewById(rootView, id);
      if (freeTrialNewRetainNavigationBarBackground == null) {
        break missingId;
      }

      id = R.id.free_trial_new_retain_sheet;
      ConstraintLayout freeTrialNewRetainSheet = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (freeTrialNewRetainSheet == null) {
        break missingId;
      }

      id = R.id.free_trial_new_retain_timeline;
      RecyclerView freeTrialNewRetainTimeline = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (freeTrialNewRetainTimeline == null) {
        break missingId;
      }

      id = R.id.iv_free_trial_new_retain_star;
      ImageView ivFreeTrialNewRetainStar = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivFreeTrialNewRetainStar == null) {
        break missingId;
      }

      id = R.id.tv_free_trial_new_retain_price;
      TextView tvFreeTrialNewRetainPrice = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvFreeTrialNewRetainPrice == null) {
        break missingId;
      }

      id = R.id.tv_free_trial_new_retain_start;
      TextView tvFreeTrialNewRetainStart = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvFreeTrialNewRetainStart == null) {
        break missingId;
      }

      id = R.id.tv_free_trial_new_retain_title;
      TextView tvFreeTrialNewRetainTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvFreeTrialNewRetainTitle == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after every child is found, so a root of another
      // class fails here with ClassCastException.
      return new DialogFreeTrialNewRetainBinding((ConstraintLayout) rootView,
          btnFreeTrialNewRetainClose, btnFreeTrialNewRetainStart, freeTrialNewRetainHeaderBottom,
          freeTrialNewRetainNavigationBarBackground, freeTrialNewRetainSheet,
          freeTrialNewRetainTimeline, ivFreeTrialNewRetainStar, tvFreeTrialNewRetainPrice,
          tvFreeTrialNewRetainStart, tvFreeTrialNewRetainTitle);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message and
    // throws Resources.NotFoundException for an id the resources do not know.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
