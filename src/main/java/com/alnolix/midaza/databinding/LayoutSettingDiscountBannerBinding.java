/*
 * Binds the settings discount banner, a CardView holding background and gift images, a countdown
 * frame with hours, minutes and seconds texts, and a title. Inflating gives the root to bind,
 * which casts it first. It then looks up the seven required children in order, throwing with the
 * first missing resource name.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;

import midaza.bodyeditor.faceapp.R;

public final class LayoutSettingDiscountBannerBinding implements ViewBinding {

  /**
   * Typed as CardView, so getRoot returns the card rather than a generic view.
   */
  private final CardView rootView;

  /**
   * The same object as rootView; bind casts the root rather than finding a child.
   */
  public final CardView cvDiscountBanner;

  public final AppCompatImageView ivDiscountBannerBg;

  public final AppCompatImageView ivDiscountBannerGift;

  /**
   * Looked up separately from the hour, minute and second texts; bind does not check which of them
   * it contains.
   */
  public final FrameLayout layoutDiscountBannerCountdown;

  public final TextView tvDiscountBannerHours;

  public final TextView tvDiscountBannerMinutes;

  public final TextView tvDiscountBannerSeconds;

  public final TextView tvDiscountBannerTitle;

  private LayoutSettingDiscountBannerBinding(CardView rootView, CardView cvDiscountBanner,
      AppCompatImageView ivDiscountBannerBg, AppCompatImageView ivDiscountBannerGift,
      FrameLayout layoutDiscountBannerCountdown, TextView tvDiscountBannerHours,
      TextView tvDiscountBannerMinutes, TextView tvDiscountBannerSeconds,
      TextView tvDiscountBannerTitle) {
    this.rootView = rootView;
    this.cvDiscountBanner = cvDiscountBanner;
    this.ivDiscountBannerBg = ivDiscountBannerBg;
    this.ivDiscountBannerGift = ivDiscountBannerGift;
    this.layoutDiscountBannerCountdown = layoutDiscountBannerCountdown;
    this.tvDiscountBannerHours = tvDiscountBannerHours;
    this.tvDiscountBannerMinutes = tvDiscountBannerMinutes;
    this.tvDiscountBannerSeconds = tvDiscountBannerSeconds;
    this.tvDiscountBannerTitle = tvDiscountBannerTitle;
  }

  @Override
  public CardView getRoot() {
    return rootView;
  }

  public static LayoutSettingDiscountBannerBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LayoutSettingDiscountBannerBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing parent with false gives the card layout params from that parent without attaching
    // it. The addView below attaches when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_setting_discount_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutSettingDiscountBannerBinding bind(View rootView) {
    // A missing child view breaks out with its ID left in id.
    int id;
    missingId: {
      // Unlike the other bindings here, the root is cast before any lookup, so a root that is not
      // a CardView throws ClassCastException ahead of any missing-view check.
      CardView cvDiscountBanner = (CardView) rootView;

      // Seven lookups follow in fixed order. For example, if the minutes and title texts are both
      // absent, the background, gift, frame and hours lookups pass and the error names the
      // tv_discount_banner_minutes ID.
      id = R.id.iv_discount_banner_bg;
      AppCompatImageView ivDiscountBannerBg = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivDiscountBannerBg == null) {
        break missingId;
      }

      id = R.id.iv_discount_banner_gift;
      AppCompatImageView ivDiscountBannerGift = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivDiscountBannerGift == null) {
        break missingId;
      }

      id = R.id.layout_discount_banner_countdown;
      FrameLayout layoutDiscountBannerCountdown = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutDiscountBannerCountdown == null) {
        break missingId;
      }

      id = R.id.tv_discount_banner_hours;
      TextView tvDiscountBannerHours = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDiscountBannerHours == null) {
        break missingId;
      }

      id = R.id.tv_discount_banner_minutes;
      TextView tvDiscountBannerMinutes = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDiscountBannerMinutes == null) {
        break missingId;
      }

      id = R.id.tv_discount_banner_seconds;
      TextView tvDiscountBannerSeconds = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDiscountBannerSeconds == null) {
        break missingId;
      }

      id = R.id.tv_discount_banner_title;
      TextView tvDiscountBannerTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDiscountBannerTitle == null) {
        break missingId;
      }

      // rootView and cvDiscountBanner receive the same object, so either field reaches the card.
      return new LayoutSettingDiscountBannerBinding((CardView) rootView, cvDiscountBanner,
          ivDiscountBannerBg, ivDiscountBannerGift, layoutDiscountBannerCountdown,
          tvDiscountBannerHours, tvDiscountBannerMinutes, tvDiscountBannerSeconds,
          tvDiscountBannerTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
