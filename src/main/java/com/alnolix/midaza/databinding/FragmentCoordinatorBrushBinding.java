/*
 * Binds the inflated fragment_coordinator_brush layout to typed fields for a control container and
 * two sets of an icon, a ConstraintLayout and a BubbleSeekBar, one set named for brush size and
 * one for opacity. The inflate overloads inflate the layout and pass the root to bind, and bind
 * can also wrap a view inflated elsewhere. bind looks up the seven children in a fixed order and
 * casts each to its field type. It throws a NullPointerException naming the first missing id, so a
 * returned binding never has a null field.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.alnolix.midaza.widget.seekbar.BubbleSeekBar;

import midaza.bodyeditor.faceapp.R;

public final class FragmentCoordinatorBrushBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ConstraintLayout controlContainer;

  public final AppCompatImageView iconBrushSize;

  public final AppCompatImageView iconOpacity;

  public final ConstraintLayout layoutBrushSize;

  public final ConstraintLayout layoutOpacity;

  public final BubbleSeekBar seekbarBrushSize;

  public final BubbleSeekBar seekbarOpacity;

  /**
   * Private, so instances come only from bind, which has checked every argument.
   */
  private FragmentCoordinatorBrushBinding(ConstraintLayout rootView,
      ConstraintLayout controlContainer, AppCompatImageView iconBrushSize,
      AppCompatImageView iconOpacity, ConstraintLayout layoutBrushSize,
      ConstraintLayout layoutOpacity, BubbleSeekBar seekbarBrushSize,
      BubbleSeekBar seekbarOpacity) {
    this.rootView = rootView;
    this.controlContainer = controlContainer;
    this.iconBrushSize = iconBrushSize;
    this.iconOpacity = iconOpacity;
    this.layoutBrushSize = layoutBrushSize;
    this.layoutOpacity = layoutOpacity;
    this.seekbarBrushSize = seekbarBrushSize;
    this.seekbarOpacity = seekbarOpacity;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static FragmentCoordinatorBrushBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentCoordinatorBrushBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params that suit it, while false keeps it
    // returning the layout root that bind expects; attaching is done below and needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_coordinator_brush, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentCoordinatorBrushBinding bind(View rootView) {
    int id;
    // id is reassigned before every search so that, when a check breaks out of this block, it
    // names the view that was not found.
    missingId: {
      id = R.id.control_container;
      ConstraintLayout controlContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (controlContainer == null) {
        break missingId;
      }

      id = R.id.icon_brush_size;
      AppCompatImageView iconBrushSize = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconBrushSize == null) {
        break missingId;
      }

      id = R.id.icon_opacity;
      AppCompatImageView iconOpacity = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconOpacity == null) {
        break missingId;
      }

      id = R.id.layout_brush_size;
      ConstraintLayout layoutBrushSize = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutBrushSize == null) {
        break missingId;
      }

      id = R.id.layout_opacity;
      ConstraintLayout layoutOpacity = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutOpacity == null) {
        break missingId;
      }

      id = R.id.seekbar_brush_size;
      BubbleSeekBar seekbarBrushSize = (BubbleSeekBar) ViewBindings.findChildViewById(rootView, id);
      if (seekbarBrushSize == null) {
        break missingId;
      }

      id = R.id.seekbar_opacity;
      BubbleSeekBar seekbarOpacity = (BubbleSeekBar) ViewBindings.findChildViewById(rootView, id);
      if (seekbarOpacity == null) {
        break missingId;
      }

      return new FragmentCoordinatorBrushBinding((ConstraintLayout) rootView, controlContainer,
          iconBrushSize, iconOpacity, layoutBrushSize, layoutOpacity, seekbarBrushSize,
          seekbarOpacity);
    }
    // For example, if control_container and icon_brush_size exist but icon_opacity does not, the
    // block ends at the third check and the message names icon_opacity; the later four views are
    // never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
