/*
 * Binds the retouch coordinator layout, whose root doubles as coordinatorContainer, to typed
 * fields for an eraser button, two icons, three layouts and three seek bars. Both inflate
 * overloads inflate the layout and pass its root to bind. bind reuses the root, then looks up nine
 * children in a fixed order and throws at the first one missing, naming its resource id. Otherwise
 * it returns an instance in which every field is non-null.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alnolix.midaza.widget.BrushEraserButton;
import com.alnolix.midaza.widget.seekbar.BubbleSeekBar;

import midaza.bodyeditor.faceapp.R;

public final class FragmentCoordinatorRetouchBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  /**
   * The same object as getRoot returns, since bind casts the root here rather than searching for
   * it.
   */
  public final ConstraintLayout coordinatorContainer;

  public final BrushEraserButton eraser;

  public final AppCompatImageView iconBrightness;

  public final AppCompatImageView iconStrength;

  public final ConstraintLayout layoutBrushWeight;

  public final ConstraintLayout layoutSingleWeight;

  public final ConstraintLayout layoutStrength;

  /**
   * The three seek bars share one type, as do the three layouts and the two icons, so nothing at
   * compile time guards against mixing up their ids or constructor positions.
   */
  public final BubbleSeekBar seekbarBrushWeight;

  public final BubbleSeekBar seekbarSingleWeight;

  public final BubbleSeekBar seekbarStrength;

  /**
   * Private. Reached only from bind, after all nine lookups have passed their null checks.
   */
  private FragmentCoordinatorRetouchBinding(ConstraintLayout rootView,
      ConstraintLayout coordinatorContainer, BrushEraserButton eraser,
      AppCompatImageView iconBrightness, AppCompatImageView iconStrength,
      ConstraintLayout layoutBrushWeight, ConstraintLayout layoutSingleWeight,
      ConstraintLayout layoutStrength, BubbleSeekBar seekbarBrushWeight,
      BubbleSeekBar seekbarSingleWeight, BubbleSeekBar seekbarStrength) {
    this.rootView = rootView;
    this.coordinatorContainer = coordinatorContainer;
    this.eraser = eraser;
    this.iconBrightness = iconBrightness;
    this.iconStrength = iconStrength;
    this.layoutBrushWeight = layoutBrushWeight;
    this.layoutSingleWeight = layoutSingleWeight;
    this.layoutStrength = layoutStrength;
    this.seekbarBrushWeight = seekbarBrushWeight;
    this.seekbarSingleWeight = seekbarSingleWeight;
    this.seekbarStrength = seekbarStrength;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static FragmentCoordinatorRetouchBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflated unattached so that root is the layout's top view, which bind casts. parent must be
   * non-null when attachToParent is true, or addView throws a NullPointerException.
   */
  public static FragmentCoordinatorRetouchBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_coordinator_retouch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentCoordinatorRetouchBinding bind(View rootView) {
    // A failed lookup breaks out with the id of the missing view.
    int id;
    missingId: {
      // The root is cast rather than looked up, and the cast fails with ClassCastException if the
      // layout's top view is not a ConstraintLayout. No break precedes the first id assignment, so
      // id is always set when the block is left early.
      ConstraintLayout coordinatorContainer = (ConstraintLayout) rootView;

      id = R.id.eraser;
      BrushEraserButton eraser = (BrushEraserButton) ViewBindings.findChildViewById(rootView, id);
      if (eraser == null) {
        break missingId;
      }

      id = R.id.icon_brightness;
      AppCompatImageView iconBrightness = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconBrightness == null) {
        break missingId;
      }

      id = R.id.icon_strength;
      AppCompatImageView iconStrength = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconStrength == null) {
        break missingId;
      }

      id = R.id.layout_brush_weight;
      ConstraintLayout layoutBrushWeight = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutBrushWeight == null) {
        break missingId;
      }

      id = R.id.layout_single_weight;
      ConstraintLayout layoutSingleWeight = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutSingleWeight == null) {
        break missingId;
      }

      id = R.id.layout_strength;
      ConstraintLayout layoutStrength = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutStrength == null) {
        break missingId;
      }

      id = R.id.seekbar_brush_weight;
      BubbleSeekBar seekbarBrushWeight = (BubbleSeekBar) ViewBindings.findChildViewById(rootView, id);
      if (seekbarBrushWeight == null) {
        break missingId;
      }

      id = R.id.seekbar_single_weight;
      BubbleSeekBar seekbarSingleWeight = (BubbleSeekBar) ViewBindings.findChildViewById(rootView, id);
      if (seekbarSingleWeight == null) {
        break missingId;
      }

      id = R.id.seekbar_strength;
      BubbleSeekBar seekbarStrength = (BubbleSeekBar) ViewBindings.findChildViewById(rootView, id);
      if (seekbarStrength == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order exactly, because same-typed views
      // would be swapped silently.
      return new FragmentCoordinatorRetouchBinding((ConstraintLayout) rootView, coordinatorContainer,
          eraser, iconBrightness, iconStrength, layoutBrushWeight, layoutSingleWeight, layoutStrength,
          seekbarBrushWeight, seekbarSingleWeight, seekbarStrength);
    }
    // For example, if every view up to layout_strength is found but seekbar_brush_weight is not,
    // id holds seekbar_brush_weight, the two later seek bars are never looked up, and the message
    // ends with that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
