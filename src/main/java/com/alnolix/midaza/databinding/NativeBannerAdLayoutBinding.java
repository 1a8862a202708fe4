/*
 * Binds the native_banner_ad_layout layout. It has a ConstraintLayout root with an ad-options
 * LinearLayout, advertiser, body and title text views, a call-to-action button, and a
 * RoundedImageView icon plus a FrameLayout icon container. inflate creates the tree and may attach
 * it, then bind resolves the seven children by id in a fixed order. All seven are required. The
 * first one not found ends the lookup and raises a NullPointerException naming it, so bind never
 * returns a binding with a null field.
 */
package com.alnolix.midaza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alnolix.midaza.widget.widget_imageview.RoundedImageView;

import midaza.bodyeditor.faceapp.R;

public final class NativeBannerAdLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout adOptionsView;

  @NonNull
  public final AppCompatTextView advertiserTextView;

  @NonNull
  public final AppCompatTextView bodyTextView;

  /**
   * An AppCompatButton rather than a text view. The cast in bind requires the view under
   * cta_button to be that class or a subclass.
   */
  @NonNull
  public final AppCompatButton ctaButton;

  @NonNull
  public final FrameLayout iconImageContainer;

  /**
   * Typed as the app's RoundedImageView, so the view under icon_image_view must be of that class
   * for the cast in bind to succeed.
   */
  @NonNull
  public final RoundedImageView iconImageView;

  @NonNull
  public final AppCompatTextView titleTextView;

  /**
   * Private, so it is reached only from bind once all seven children have been found.
   */
  private NativeBannerAdLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout adOptionsView, @NonNull AppCompatTextView advertiserTextView,
      @NonNull AppCompatTextView bodyTextView, @NonNull AppCompatButton ctaButton,
      @NonNull FrameLayout iconImageContainer, @NonNull RoundedImageView iconImageView,
      @NonNull AppCompatTextView titleTextView) {
    this.rootView = rootView;
    this.adOptionsView = adOptionsView;
    this.advertiserTextView = advertiserTextView;
    this.bodyTextView = bodyTextView;
    this.ctaButton = ctaButton;
    this.iconImageContainer = iconImageContainer;
    this.iconImageView = iconImageView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NativeBannerAdLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NativeBannerAdLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching the view. addView below attaches it only on
    // request and needs a non-null parent.
    View root = inflater.inflate(R.layout.native_banner_ad_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NativeBannerAdLayoutBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so a break leaves it pointing at the missing view. For
    // example, if cta_button is absent, the first three lookups pass and the message names the
    // cta_button resource.
    int id;
    missingId: {
      id = R.id.ad_options_view;
      LinearLayout adOptionsView = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (adOptionsView == null) {
        break missingId;
      }

      id = R.id.advertiser_textView;
      AppCompatTextView advertiserTextView = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (advertiserTextView == null) {
        break missingId;
      }

      id = R.id.body_text_view;
      AppCompatTextView bodyTextView = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (bodyTextView == null) {
        break missingId;
      }

      id = R.id.cta_button;
      AppCompatButton ctaButton = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
      if (ctaButton == null) {
        break missingId;
      }

      id = R.id.icon_image_container;
      FrameLayout iconImageContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (iconImageContainer == null) {
        break missingId;
      }

      id = R.id.icon_image_view;
      RoundedImageView iconImageView = (RoundedImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconImageView == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      AppCompatTextView titleTextView = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // The root cast throws ClassCastException unless the layout's top-level view is a
      // ConstraintLayout.
      return new NativeBannerAdLayoutBinding((ConstraintLayout) rootView, adOptionsView,
          advertiserTextView, bodyTextView, ctaButton, iconImageContainer, iconImageView,
          titleTextView);
    }
    // Reached only through a break. getResourceName converts the id into its package:type/entry
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
