/*
 * Binds the relight_custom_adjust layout to typed fields. Both inflate overloads build the view
 * tree and hand it to bind, which finds four BubbleSeekBar children by id and stores them with the
 * root in final fields. Callers that already inflated the layout can call bind directly. A
 * required child that is absent stops the binding with a NullPointerException naming its id.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alnolix.midaza.widget.seekbar.BubbleSeekBar;

import midaza.bodyeditor.faceapp.R;

public final class RelightCustomAdjustBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Not a child: bind casts the root view itself into this field, so controlFragment and getRoot()
   * return the same LinearLayout.
   */
  @NonNull
  public final LinearLayout controlFragment;

  @NonNull
  public final BubbleSeekBar seekBarBrightness;

  @NonNull
  public final BubbleSeekBar seekBarRadius;

  @NonNull
  public final BubbleSeekBar seekBarSoftness;

  @NonNull
  public final BubbleSeekBar seekBarTemperature;

  private RelightCustomAdjustBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout controlFragment, @NonNull BubbleSeekBar seekBarBrightness,
      @NonNull BubbleSeekBar seekBarRadius, @NonNull BubbleSeekBar seekBarSoftness,
      @NonNull BubbleSeekBar seekBarTemperature) {
    this.rootView = rootView;
    this.controlFragment = controlFragment;
    this.seekBarBrightness = seekBarBrightness;
    this.seekBarRadius = seekBarRadius;
    this.seekBarSoftness = seekBarSoftness;
    this.seekBarTemperature = seekBarTemperature;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RelightCustomAdjustBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RelightCustomAdjustBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout params can be built from it; attaching
    // happens on the next line, and attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.relight_custom_adjust, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RelightCustomAdjustBinding bind(@NonNull View rootView) {
    LinearLayout controlFragment = (LinearLayout) rootView;

    int id;
    // Each step stores its id before the lookup, so a break leaves id naming the missing view; the
    // lookups stop at the first gap.
    missingId: {
      id = R.id.seek_bar_brightness;
      BubbleSeekBar seekBarBrightness = (BubbleSeekBar) ViewBindings.findChildViewById(rootView, id);
      if (seekBarBrightness == null) {
        break missingId;
      }

      id = R.id.seek_bar_radius;
      BubbleSeekBar seekBarRadius = (BubbleSeekBar) ViewBindings.findChildViewById(rootView, id);
      if (seekBarRadius == null) {
        break missingId;
      }

      id = R.id.seek_bar_softness;
      BubbleSeekBar seekBarSoftness = (BubbleSeekBar) ViewBindings.findChildViewById(rootView, id);
      if (seekBarSoftness == null) {
        break missingId;
      }

      id = R.id.seek_bar_temperature;
      BubbleSeekBar seekBarTemperature = (BubbleSeekBar) ViewBindings.findChildViewById(rootView, id);
      if (seekBarTemperature == null) {
        break missingId;
      }

      return new RelightCustomAdjustBinding((LinearLayout) rootView, controlFragment,
          seekBarBrightness, seekBarRadius, seekBarSoftness, seekBarTemperature);
    }
    // Builds a readable message, e.g. a missing radius bar gives a resource name ending in
    // ':id/seek_bar_radius'.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
