/*
 * Wraps the fragment_bottom_hsl layout, giving typed access to a colour list, colour-picker views,
 * three BubbleSeekBar sliders, several containers and the shared bottom toolbar. inflate builds
 * the tree and always ends in bind. bind checks every required child in a fixed order and wraps
 * the toolbar in a nested binding. Only when all are found does it build the binding. If any child
 * is missing, bind stops and throws with that child's resource name, so no caller ever holds a
 * partly filled binding.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.alnolix.midaza.widget.seekbar.BubbleSeekBar;

import midaza.bodyeditor.faceapp.R;

public final class FragmentBottomHslBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Kept as a plain View, so the layout may use any view type for this id without a cast failing.
   */
  @NonNull
  public final View btnColorPicker;

  @NonNull
  public final RecyclerView colorList;

  @NonNull
  public final ConstraintLayout colorPickerContainer;

  @NonNull
  public final ImageView colorPickerIndicator;

  @NonNull
  public final ConstraintLayout contentContainer;

  /**
   * Same object as rootView; bind casts the root instead of looking it up.
   */
  @NonNull
  public final LinearLayout controlFragment;

  @NonNull
  public final ConstraintLayout hslItems;

  @NonNull
  public final LayoutEditBottomToolbarBinding layoutBottomToolbar;

  /**
   * The three sliders are separate fields; the constructor takes them in hue, lightness,
   * saturation order, which differs from the H-S-L order in the layout's name.
   */
  @NonNull
  public final BubbleSeekBar seekBarHue;

  @NonNull
  public final BubbleSeekBar seekBarLightness;

  @NonNull
  public final BubbleSeekBar seekBarSaturation;

  /**
   * Takes twelve arguments positionally; since several share a type, a reordered call compiles yet
   * binds the wrong views, so the order must match the field list.
   */
  private FragmentBottomHslBinding(@NonNull LinearLayout rootView, @NonNull View btnColorPicker,
      @NonNull RecyclerView colorList, @NonNull ConstraintLayout colorPickerContainer,
      @NonNull ImageView colorPickerIndicator, @NonNull ConstraintLayout contentContainer,
      @NonNull LinearLayout controlFragment, @NonNull ConstraintLayout hslItems,
      @NonNull LayoutEditBottomToolbarBinding layoutBottomToolbar,
      @NonNull BubbleSeekBar seekBarHue, @NonNull BubbleSeekBar seekBarLightness,
      @NonNull BubbleSeekBar seekBarSaturation) {
    this.rootView = rootView;
    this.btnColorPicker = btnColorPicker;
    this.colorList = colorList;
    this.colorPickerContainer = colorPickerContainer;
    this.colorPickerIndicator = colorPickerIndicator;
    this.contentContainer = contentContainer;
    this.controlFragment = controlFragment;
    this.hslItems = hslItems;
    this.layoutBottomToolbar = layoutBottomToolbar;
    this.seekBarHue = seekBarHue;
    this.seekBarLightness = seekBarLightness;
    this.seekBarSaturation = seekBarSaturation;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBottomHslBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBottomHslBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag means parent supplies layout params only; the optional addView below does the
    // attaching.
    View root = inflater.inflate(R.layout.fragment_bottom_hsl, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBottomHslBinding bind(@NonNull View rootView) {
    // id holds the first required view that is missing.
    int id;
    // The lookups run in alphabetical id order. If seek_bar_hue and seek_bar_saturation are both
    // missing, the break after hue is taken first and hue's name is reported.
    missingId: {
      id = R.id.btn_color_picker;
      View btnColorPicker = ViewBindings.findChildViewById(rootView, id);
      if (btnColorPicker == null) {
        break missingId;
      }

      id = R.id.color_list;
      RecyclerView colorList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (colorList == null) {
        break missingId;
      }

      id = R.id.color_picker_container;
      // A view found under this id that is not a ConstraintLayout throws ClassCastException,
      // bypassing the missing-view message.
      ConstraintLayout colorPickerContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (colorPickerContainer == null) {
        break missingId;
      }

      id = R.id.color_picker_indicator;
      ImageView colorPickerIndicator = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (colorPickerIndicator == null) {
        break missingId;
      }

      id = R.id.content_container;
      ConstraintLayout contentContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      // The root cast comes after five lookups, so a wrong root type only raises
      // ClassCastException once those children have been found.
      LinearLayout controlFragment = (LinearLayout) rootView;

      id = R.id.hsl_items;
      ConstraintLayout hslItems = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (hslItems == null) {
        break missingId;
      }

      id = R.id.layout_bottom_toolbar;
      View layoutBottomToolbar = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottomToolbar == null) {
        break missingId;
      }
      // The toolbar's view is wrapped by its own binding, so callers reach its children through
      // layoutBottomToolbar.
      LayoutEditBottomToolbarBinding binding_layoutBottomToolbar = LayoutEditBottomToolbarBinding.bind(layoutBottomToolbar);

      id = R.id.seek_bar_hue;
      // The cast assumes BubbleSeekBar; a plain SeekBar under this id would throw
      // ClassCastException.
      BubbleSeekBar seekBarHue = (BubbleSeekBar) ViewBindings.findChildViewById(rootView, id);
      if (seekBarHue == null) {
        break missingId;
      }

      id = R.id.seek_bar_lightness;
      BubbleSeekBar seekBarLightness = (BubbleSeekBar) ViewBindings.findChildViewById(rootView, id);
      if (seekBarLightness == null) {
        break missingId;
      }

      id = R.id.seek_bar_saturation;
      BubbleSeekBar seekBarSaturation = (BubbleSeekBar) ViewBindings.findChildViewById(rootView, id);
      if (seekBarSaturation == null) {
        break missingId;
      }

      return new FragmentBottomHslBinding((LinearLayout) rootView, btnColorPicker, colorList,
          colorPickerContainer, colorPickerIndicator, contentContainer, controlFragment, hslItems,
          binding_layoutBottomToolbar, seekBarHue, seekBarLightness, seekBarSaturation);
    }
    // Converts the last id set before the break into its full resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
