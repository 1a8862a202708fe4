/*
 * Binds the makeup_preset_button layout, whose root is itself a MakeupPresetView. bind casts the
 * root and stores it twice, as rootView and as hipsSwitchSwitch, with no child lookups.
 */
package com.alnolix.midaza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.alnolix.midaza.widget.MakeupPresetView;

import midaza.bodyeditor.faceapp.R;

public final class MakeupPresetButtonBinding implements ViewBinding {
  @NonNull
  private final MakeupPresetView rootView;

  /**
   * The same MakeupPresetView instance as rootView.
   */
  @NonNull
  public final MakeupPresetView hipsSwitchSwitch;

  private MakeupPresetButtonBinding(@NonNull MakeupPresetView rootView,
      @NonNull MakeupPresetView hipsSwitchSwitch) {
    this.rootView = rootView;
    this.hipsSwitchSwitch = hipsSwitchSwitch;
  }

  @Override
  @NonNull
  public MakeupPresetView getRoot() {
    return rootView;
  }

  @NonNull
  public static MakeupPresetButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MakeupPresetButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach the view. Attaching through addView happens only on request and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.makeup_preset_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MakeupPresetButtonBinding bind(@NonNull View rootView) {
    // The explicit check throws a NullPointerException naming rootView before the cast is reached.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Fails with ClassCastException when the given view is not a MakeupPresetView.
    MakeupPresetView hipsSwitchSwitch = (MakeupPresetView) rootView;

    return new MakeupPresetButtonBinding((MakeupPresetView) rootView, hipsSwitchSwitch);
  }
}
