/*
 * Holds typed references to the views of the remove-watermark dialog layout, built either by
 * inflating that layout or by binding a view tree that already exists. Both inflate overloads end
 * in bind, which looks up each required child by id in a fixed order and passes the results to the
 * private constructor. Every field is therefore set once and stays final. If a required child is
 * absent, bind throws instead of returning a partly filled object.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import midaza.bodyeditor.faceapp.R;

public final class DialogRemoveWatermarkBinding implements ViewBinding {
  /**
   * Private copy of the view that bind received, exposed only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout btnMidazaPro;

  @NonNull
  public final ConstraintLayout btnWatchAd;

  @NonNull
  public final AppCompatImageView close;

  /**
   * Refers to the root itself rather than a child, so it is the same object that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout removeWatermarkContainer;

  @NonNull
  public final AppCompatTextView textMidazaPro;

  @NonNull
  public final TextView textRemoveWatermark;

  @NonNull
  public final TextView textRemoveWatermarkDesc;

  @NonNull
  public final AppCompatTextView textWatchAd;

  private DialogRemoveWatermarkBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout btnMidazaPro, @NonNull ConstraintLayout btnWatchAd,
      @NonNull AppCompatImageView close, @NonNull ConstraintLayout removeWatermarkContainer,
      @NonNull AppCompatTextView textMidazaPro, @NonNull TextView textRemoveWatermark,
      @NonNull TextView textRemoveWatermarkDesc, @NonNull AppCompatTextView textWatchAd) {
    this.rootView = rootView;
    this.btnMidazaPro = btnMidazaPro;
    this.btnWatchAd = btnWatchAd;
    this.close = close;
    this.removeWatermarkContainer = removeWatermarkContainer;
    this.textMidazaPro = textMidazaPro;
    this.textRemoveWatermark = textRemoveWatermark;
    this.textRemoveWatermarkDesc = textRemoveWatermarkDesc;
    this.textWatchAd = textWatchAd;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRemoveWatermarkBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout params from the XML are not applied and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRemoveWatermarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when a parent is given, so the parent only supplies layout params;
    // attaching happens in the separate addView below, and only when attachToParent is set.
    View root = inflater.inflate(R.layout.dialog_remove_watermark, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRemoveWatermarkBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets a failed lookup jump to the error path with id still holding the id
    // that failed. For example, if btn_watch_ad is absent, the block exits right after that
    // lookup, btn_midaza_pro has already been found, later ids are never searched, and the message
    // names btn_watch_ad.
    missingId: {
      id = R.id.btn_midaza_pro;
      ConstraintLayout btnMidazaPro = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (btnMidazaPro == null) {
        break missingId;
      }

      id = R.id.btn_watch_ad;
      ConstraintLayout btnWatchAd = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (btnWatchAd == null) {
        break missingId;
      }

      id = R.id.close;
      AppCompatImageView close = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      // No lookup happens here, so id is not updated and this step cannot break out; the cast
      // throws ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout removeWatermarkContainer = (ConstraintLayout) rootView;

      id = R.id.text_midaza_pro;
      AppCompatTextView textMidazaPro = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (textMidazaPro == null) {
        break missingId;
      }

      id = R.id.text_remove_watermark;
      TextView textRemoveWatermark = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textRemoveWatermark == null) {
        break missingId;
      }

      id = R.id.text_remove_watermark_desc;
      TextView textRemoveWatermarkDesc = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textRemoveWatermarkDesc == null) {
        break missingId;
      }

      id = R.id.text_watch_ad;
      AppCompatTextView textWatchAd = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (textWatchAd == null) {
        break missingId;
      }

      return new DialogRemoveWatermarkBinding((ConstraintLayout) rootView, btnMidazaPro,
          btnWatchAd, close, removeWatermarkContainer, textMidazaPro, textRemoveWatermark,
          textRemoveWatermarkDesc, textWatchAd);
    }
    // Reached only through a break; the numeric id is turned into its resource name so the
    // exception says which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
