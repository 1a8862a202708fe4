/*
 * Holds typed references to the fragment_cutout_color_list_layout views: palette and picker
 * buttons with their areas, a picker indicator, a latest-color circle and a RecyclerView. Both
 * inflate methods inflate the layout and hand the root to bind, which also works on an existing
 * tree. bind checks eight child ids in declaration order and throws a NullPointerException naming
 * the first one absent. The root is cast to ConstraintLayout only after every lookup has passed.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.alnolix.midaza.widget.normal.HslCircleView;

import midaza.bodyeditor.faceapp.R;

public final class FragmentCutoutColorListLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The field is typed as plain View, so the layout may use any view class under btn_color_palette
   * without a cast failing.
   */
  @NonNull
  public final View btnColorPalette;

  /**
   * This is also untyped, so only its presence is checked, not its class.
   */
  @NonNull
  public final View btnColorPicker;

  @NonNull
  public final ConstraintLayout colorLatestLayout;

  @NonNull
  public final ConstraintLayout colorPalette;

  @NonNull
  public final ConstraintLayout colorPicker;

  @NonNull
  public final ImageView colorPickerIndicator;

  @NonNull
  public final HslCircleView latestColor;

  @NonNull
  public final RecyclerView list;

  private FragmentCutoutColorListLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull View btnColorPalette, @NonNull View btnColorPicker,
      @NonNull ConstraintLayout colorLatestLayout, @NonNull ConstraintLayout colorPalette,
      @NonNull ConstraintLayout colorPicker, @NonNull ImageView colorPickerIndicator,
      @NonNull HslCircleView latestColor, @NonNull RecyclerView list) {
    this.rootView = rootView;
    this.btnColorPalette = btnColorPalette;
    this.btnColorPicker = btnColorPicker;
    this.colorLatestLayout = colorLatestLayout;
    this.colorPalette = colorPalette;
    this.colorPicker = colorPicker;
    this.colorPickerIndicator = colorPickerIndicator;
    this.latestColor = latestColor;
    this.list = list;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCutoutColorListLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCutoutColorListLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached, and addView attaches it afterwards. A true
    // attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_cutout_color_list_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCutoutColorListLayoutBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.btn_color_palette;
      // There is no cast here, so only a missing view can fail this step.
      View btnColorPalette = ViewBindings.findChildViewById(rootView, id);
      if (btnColorPalette == null) {
        break missingId;
      }

      id = R.id.btn_color_picker;
      View btnColorPicker = ViewBindings.findChildViewById(rootView, id);
      if (btnColorPicker == null) {
        break missingId;
      }

      // Casting to ConstraintLayout, ImageView, HslCircleView and RecyclerView throws a
      // ClassCastException if the view under the id has another class. The untyped buttons above
      // cannot fail that way.
      id = R.id.color_latest_layout;
      ConstraintLayout colorLatestLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (colorLatestLayout == null) {
        break missingId;
      }

      id = R.id.color_palette;
      ConstraintLayout colorPalette = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (colorPalette == null) {
        break missingId;
      }

      id = R.id.color_picker;
      ConstraintLayout colorPicker = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (colorPicker == null) {
        break missingId;
      }

      id = R.id.color_picker_indicator;
      ImageView colorPickerIndicator = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (colorPickerIndicator == null) {
        break missingId;
      }

      id = R.id.latest_color;
      HslCircleView latestColor = (HslCircleView) ViewBindings.findChildViewById(rootView, id);
      if (latestColor == null) {
        break missingId;
      }

      // This file and FragmentCutoutPatternListLayoutBinding both look up R.id.list, each within
      // its own root.
      id = R.id.list;
      RecyclerView list = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      // The root is cast only here, after all eight lookups succeed, so any missing child is
      // reported before a wrong root type.
      return new FragmentCutoutColorListLayoutBinding((ConstraintLayout) rootView, btnColorPalette,
          btnColorPicker, colorLatestLayout, colorPalette, colorPicker, colorPickerIndicator,
          latestColor, list);
    }
    // id holds the id whose lookup returned null, expanded by getResourceName into its full
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
