/*
 * Wraps the inflated dialog_discount_retain layout and keeps typed references to its views, so
 * callers reach its buttons, price texts and countdown texts without repeated id lookups. Callers
 * either inflate a new tree through one of the two inflate overloads or hand an existing tree to
 * bind. Both paths end in bind, which resolves each required id under the root and passes the
 * results to the private constructor. Every field is final and set once in that constructor, so a
 * binding stays tied to the tree it was built from. A tree lacking any required id yields no
 * binding, because bind throws instead.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import midaza.bodyeditor.faceapp.R;

/**
 * Instances come only from bind, since the constructor is private, and getRoot returns the same
 * view that was handed to bind.
 */
public final class DialogDiscountRetainBinding implements ViewBinding {
  /**
   * This is the view passed to bind, narrowed to ConstraintLayout, so bind fails with
   * ClassCastException if the layout's top view is another class.
   */
  private final ConstraintLayout rootView;

  /**
   * Held as a plain View with no cast in bind, so any view class under this id is accepted; the
   * same holds for the next field.
   */
  public final View bgDiscountRetainBottomView;

  public final View bgDiscountRetainTicketView;

  public final AppCompatImageView btnDiscountRetainClose;

  public final ConstraintLayout btnDiscountRetainConfirm;

  /**
   * Guideline is a ConstraintLayout helper that only marks an anchor position, so changing one
   * moves every view constrained to it; the six guideline fields are exposed like ordinary views.
   */
  public final Guideline guidelineDiscountButtonCenter;

  public final Guideline guidelineDiscountCountdownCenter;

  public final Guideline guidelineDiscountDashEnd;

  public final Guideline guidelineDiscountDashStart;

  public final Guideline guidelineDiscountTicketContentTop;

  public final Guideline guidelineDiscountTicketTop;

  public final LinearLayout layoutDiscountRetainCountdown;

  public final LinearLayout layoutDiscountRetainPrices;

  public final ConstraintLayout layoutDiscountRetainSheet;

  public final ConstraintLayout layoutDiscountRetainTicket;

  public final TextView tvDiscountRetainConfirm;

  public final TextView tvDiscountRetainHours;

  public final TextView tvDiscountRetainMinutes;

  public final TextView tvDiscountRetainNewUser;

  public final TextView tvDiscountRetainOriginalPrice;

  public final TextView tvDiscountRetainPrice;

  public final TextView tvDiscountRetainSaving;

  public final TextView tvDiscountRetainSeconds;

  public final TextView tvDiscountRetainTitle;

  /**
   * Performs no checks of its own and relies on bind having rejected every null before calling it;
   * the arguments arrive in the same sequence bind resolves them.
   */
  private DialogDiscountRetainBinding(ConstraintLayout rootView,
      View bgDiscountRetainBottomView, View bgDiscountRetainTicketView,
      AppCompatImageView btnDiscountRetainClose,
      ConstraintLayout btnDiscountRetainConfirm,
      Guideline guidelineDiscountButtonCenter,
      Guideline guidelineDiscountCountdownCenter,
      Guideline guidelineDiscountDashEnd, Guideline guidelineDiscountDashStart,
      Guideline guidelineDiscountTicketContentTop,
      Guideline guidelineDiscountTicketTop, LinearLayout layoutDiscountRetainCountdown,
      LinearLayout layoutDiscountRetainPrices,
      ConstraintLayout layoutDiscountRetainSheet,
      ConstraintLayout layoutDiscountRetainTicket,
      TextView tvDiscountRetainConfirm, TextView tvDiscountRetainHours,
      TextView tvDiscountRetainMinutes, TextView tvDiscountRetainNewUser,
      TextView tvDiscountRetainOriginalPrice, TextView tvDiscountRetainPrice,
      TextView tvDiscountRetainSaving, TextView tvDiscountRetainSeconds,
      TextView tvDiscountRetainTitle) {
    this.rootView = rootView;
    this.bgDiscountRetainBottomView = bgDiscountRetainBottomView;
    this.bgDiscountRetainTicketView = bgDiscountRetainTicketView;
    this.btnDiscountRetainClose = btnDiscountRetainClose;
    this.btnDiscountRetainConfirm = btnDiscountRetainConfirm;
    this.guidelineDiscountButtonCenter = guidelineDiscountButtonCenter;
    this.guidelineDiscountCountdownCenter = guidelineDiscountCountdownCenter;
    this.guidelineDiscountDashEnd = guidelineDiscountDashEnd;
    this.guidelineDiscountDashStart = guidelineDiscountDashStart;
    this.guidelineDiscountTicketContentTop = guidelineDiscountTicketContentTop;
    this.guidelineDiscountTicketTop = guidelineDiscountTicketTop;
    this.layoutDiscountRetainCountdown = layoutDiscountRetainCountdown;
    this.layoutDiscountRetainPrices = layoutDiscountRetainPrices;
    this.layoutDiscountRetainSheet = layoutDiscountRetainSheet;
    this.layoutDiscountRetainTicket = layoutDiscountRetainTicket;
    this.tvDiscountRetainConfirm = tvDiscountRetainConfirm;
    this.tvDiscountRetainHours = tvDiscountRetainHours;
    this.tvDiscountRetainMinutes = tvDiscountRetainMinutes;
    this.tvDiscountRetainNewUser = tvDiscountRetainNewUser;
    this.tvDiscountRetainOriginalPrice = tvDiscountRetainOriginalPrice;
    this.tvDiscountRetainPrice = tvDiscountRetainPrice;
    this.tvDiscountRetainSaving = tvDiscountRetainSaving;
    this.tvDiscountRetainSeconds = tvDiscountRetainSeconds;
    this.tvDiscountRetainTitle = tvDiscountRetainTitle;
  }

  /**
   * Returns the view the binding was built from; when inflate ran with attachToParent false, the
   * caller must still place this view in a container or dialog.
   */
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root gets no layout params generated by a container and is attached
   * nowhere.
   */
  public static DialogDiscountRetainBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent to LayoutInflater.inflate with attachToRoot false lets the root receive layout
   * params generated by parent while leaving the attaching to this method. When attachToParent is
   * true, parent must be non-null because addView is called on it directly; with false, parent may
   * be null.
   */
  public static DialogDiscountRetainBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that inflate returns the layout's own root rather than
    // parent, which is the view bind needs.
    View root = inflater.inflate(R.layout.dialog_discount_retain, parent, false);
    if (attachToParent) {
      // Attaching happens before bind, so if bind then throws, the inflated view is already inside
      // parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up all 23 required ids under rootView in a fixed sequence and returns a binding only
   * when every lookup succeeds. The sequence decides which id the error reports when several are
   * missing.
   */
  public static DialogDiscountRetainBinding bind(View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // The labeled block lets each failed lookup jump straight to the error path below; the label
    // and the later String missingId live in separate Java namespaces, so the shared name causes
    // no clash.
    missingId: {
      id = R.id.bg_discount_retain_bottom_view;
      // No cast here, so this lookup can only fail by returning null, never on type.
      View bgDiscountRetainBottomView = ViewBindings.findChildViewById(rootView, id);
      if (bgDiscountRetainBottomView == null) {
        break missingId;
      }

      id = R.id.bg_discount_retain_ticket_view;
      View bgDiscountRetainTicketView = ViewBindings.findChildViewById(rootView, id);
      if (bgDiscountRetainTicketView == null) {
        break missingId;
      }

      id = R.id.btn_discount_retain_close;
      // Each cast from here on throws ClassCastException, not the missing-view error, if the id
      // exists but belongs to a view of another class.
      AppCompatImageView btnDiscountRetainClose = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (btnDiscountRetainClose == null) {
        break missingId;
      }

      id = R.id.btn_discount_retain_confirm;
      ConstraintLayout btnDiscountRetainConfirm = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (btnDiscountRetainConfirm == null) {
        break missingId;
      }

      id = R.id.guideline_discount_button_center;
      Guideline guidelineDiscountButtonCenter = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (guidelineDiscountButtonCenter == null) {
        break missingId;
      }

      id = R.id.guideline_discount_countdown_center;
      Guideline guidelineDiscountCountdownCenter = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (guidelineDiscountCountdownCenter == null) {
        break missingId;
      }

      id = R.id.guideline_discount_dash_end;
      Guideline guidelineDiscountDashEnd = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (guidelineDiscountDashEnd == null) {
        break missingId;
      }

      id = R.id.guideline_discount_dash_start;
      Guideline guidelineDiscountDashStart = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (guidelineDiscountDashStart == null) {
        break missingId;
      }

      id = R.id.guideline_discount_ticket_content_top;
      Guideline guidelineDiscountTicketContentTop = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (guidelineDiscountTicketContentTop == null) {
        break missingId;
      }

      id = R.id.guideline_discount_ticket_top;
      Guideline guidelineDiscountTicketTop = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (guidelineDiscountTicketTop == null) {
        break missingId;
      }

      id = R.id.layout_discount_retain_countdown;
      LinearLayout layoutDiscountRetainCountdown = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutDiscountRetainCountdown == null) {
        break missingId;
      }

      id = R.id.layout_discount_retain_prices;
      LinearLayout layoutDiscountRetainPrices = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutDiscountRetainPrices == null) {
        break missingId;
      }

      id = R.id.layout_discount_retain_sheet;
      ConstraintLayout layoutDiscountRetainSheet = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutDiscountRetainSheet == null) {
        break missingId;
      }

      id = R.id.layout_discount_retain_ticket;
      ConstraintLayout layoutDiscountRetainTicket = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutDiscountRetainTicket == null) {
        break missingId;
      }

      id = R.id.tv_discount_retain_confirm;
      TextView tvDiscountRetainConfirm = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDiscountRetainConfirm == null) {
        break missingId;
      }

      id = R.id.tv_discount_retain_hours;
      // Example: if both tv_discount_retain_hours and tv_discount_retain_title were absent, the
      // block breaks here with id holding the hours id, and the title lookup never runs.
      TextView tvDiscountRetainHours = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDiscountRetainHours == null) {
        break missingId;
      }

      id = R.id.tv_discount_retain_minutes;
      TextView tvDiscountRetainMinutes = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDiscountRetainMinutes == null) {
        break missingId;
      }

      id = R.id.tv_discount_retain_new_user;
      TextView tvDiscountRetainNewUser = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDiscountRetainNewUser == null) {
        break missingId;
      }

      id = R.id.tv_discount_retain_original_price;
      TextView tvDiscountRetainOriginalPrice = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDiscountRetainOriginalPrice == null) {
        break missingId;
      }

      id = R.id.tv_discount_retain_price;
      TextView tvDiscountRetainPrice = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDiscountRetainPrice == null) {
        break missingId;
      }

      id = R.id.tv_discount_retain_saving;
      TextView tvDiscountRetainSaving = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDiscountRetainSaving == null) {
        break missingId;
      }

      id = R.id.tv_discount_retain_seconds;
      TextView tvDiscountRetainSeconds = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDiscountRetainSeconds == null) {
        break missingId;
      }

      id = R.id.tv_discount_retain_title;
      TextView tvDiscountRetainTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDiscountRetainTitle == null) {
        break missingId;
      }

      // The root is cast only after all children are found, so a wrong root class shows up as
      // ClassCastException only for trees that are otherwise complete.
      return new DialogDiscountRetainBinding((ConstraintLayout) rootView,
          bgDiscountRetainBottomView, bgDiscountRetainTicketView, btnDiscountRetainClose,
          btnDiscountRetainConfirm, guidelineDiscountButtonCenter,
          guidelineDiscountCountdownCenter, guidelineDiscountDashEnd, guidelineDiscountDashStart,
          guidelineDiscountTicketContentTop, guidelineDiscountTicketTop,
          layoutDiscountRetainCountdown, layoutDiscountRetainPrices, layoutDiscountRetainSheet,
          layoutDiscountRetainTicket, tvDiscountRetainConfirm, tvDiscountRetainHours,
          tvDiscountRetainMinutes, tvDiscountRetainNewUser, tvDiscountRetainOriginalPrice,
          tvDiscountRetainPrice, tvDiscountRetainSaving, tvDiscountRetainSeconds,
          tvDiscountRetainTitle);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message; it
    // throws Resources.NotFoundException if the root's resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here makes a missing view fail when the binding is built rather than later, when a
    // null field would first be used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
