/*
 * Binds the layout_edit_bottom_menu layout: undo and redo image buttons with their containers, a
 * compare container and a BubbleSeekBar, all held in final fields. inflate builds the tree and
 * hands it to bind, which must find all six views below the root ConstraintLayout. The first
 * absent one, in field declaration order, aborts bind with an exception naming it. The root is not
 * exposed as a field and is reached through getRoot.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.alnolix.midaza.R;
import com.alnolix.midaza.widget.seekbar.BubbleSeekBar;

public final class LayoutEditBottomMenuBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The redo button and its container are separate lookups. Finding the container does not imply
   * the button exists, so each is checked on its own.
   */
  @NonNull
  public final AppCompatImageView btnControlRedo;

  @NonNull
  public final AppCompatImageView btnControlUndo;

  /**
   * A FrameLayout typed field; bind's cast fails with ClassCastException if
   * container_control_compare is declared as another class.
   */
  @NonNull
  public final FrameLayout containerControlCompare;

  @NonNull
  public final ConstraintLayout containerControlRedo;

  @NonNull
  public final ConstraintLayout containerControlUndo;

  @NonNull
  public final BubbleSeekBar seekbarControl;

  private LayoutEditBottomMenuBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView btnControlRedo, @NonNull AppCompatImageView btnControlUndo,
      @NonNull FrameLayout containerControlCompare,
      @NonNull ConstraintLayout containerControlRedo,
      @NonNull ConstraintLayout containerControlUndo, @NonNull BubbleSeekBar seekbarControl) {
    this.rootView = rootView;
    this.btnControlRedo = btnControlRedo;
    this.btnControlUndo = btnControlUndo;
    this.containerControlCompare = containerControlCompare;
    this.containerControlRedo = containerControlRedo;
    this.containerControlUndo = containerControlUndo;
    this.seekbarControl = seekbarControl;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEditBottomMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEditBottomMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; it only uses the parent for layout parameters. The addView
    // call attaches and needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_edit_bottom_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEditBottomMenuBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the missing view's id.
    int id;
    missingId: {
      // Lookups run redo button, undo button, compare container, redo container, undo container,
      // then seekbar. This order decides which id is reported when more than one is missing.
      id = R.id.btn_control_redo;
      AppCompatImageView btnControlRedo = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (btnControlRedo == null) {
        break missingId;
      }

      id = R.id.btn_control_undo;
      AppCompatImageView btnControlUndo = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (btnControlUndo == null) {
        break missingId;
      }

      id = R.id.container_control_compare;
      FrameLayout containerControlCompare = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (containerControlCompare == null) {
        break missingId;
      }

      id = R.id.container_control_redo;
      ConstraintLayout containerControlRedo = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (containerControlRedo == null) {
        break missingId;
      }

      id = R.id.container_control_undo;
      ConstraintLayout containerControlUndo = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (containerControlUndo == null) {
        break missingId;
      }

      id = R.id.seekbar_control;
      // Last lookup, so seekbar_control is reported only when all five views before it were found.
      BubbleSeekBar seekbarControl = (BubbleSeekBar) ViewBindings.findChildViewById(rootView, id);
      if (seekbarControl == null) {
        break missingId;
      }

      return new LayoutEditBottomMenuBinding((ConstraintLayout) rootView, btnControlRedo,
          btnControlUndo, containerControlCompare, containerControlRedo, containerControlUndo,
          seekbarControl);
    }
    // id holds the failing lookup. With both buttons present but container_control_compare absent,
    // the message names container_control_compare, and the later three are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
