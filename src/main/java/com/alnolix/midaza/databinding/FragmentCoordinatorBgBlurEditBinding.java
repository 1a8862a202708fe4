/*
 * Binds the inflated fragment_coordinator_bg_blur_edit layout to fourteen public typed fields:
 * containers, icons, a text view, a BubbleLayout, an EditButton and three BubbleSeekBar controls.
 * The inflate overloads inflate the layout resource and hand the root to bind, and bind can also
 * be called on a view inflated elsewhere. bind searches for each child by id in a fixed order,
 * casts it to the field's type and stops at the first id it cannot find. It then throws a
 * NullPointerException that names that id, so a returned binding never has a null field. Once
 * built, the instance holds only final references and does no further lookups.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.alnolix.midaza.widget.EditButton;
import com.alnolix.midaza.widget.bubble.BubbleLayout;
import com.alnolix.midaza.widget.seekbar.BubbleSeekBar;

import midaza.bodyeditor.faceapp.R;

public final class FragmentCoordinatorBgBlurEditBinding implements ViewBinding {
  /**
   * Unlike the public fields, this is not looked up by id: it is the view given to bind, cast to
   * ConstraintLayout.
   */
  private final ConstraintLayout rootView;

  public final ConstraintLayout adjustLayout;

  public final AppCompatTextView adjustText;

  public final FrameLayout bgTypeBtnContainer;

  public final AppCompatImageView bgTypeIcon;

  public final BubbleLayout bubbleLayout;

  public final EditButton editBtn;

  public final ConstraintLayout editBtnContainer;

  public final AppCompatImageView iconDirection;

  public final AppCompatImageView iconMotionStrength;

  public final ConstraintLayout layoutMotionDirection;

  public final ConstraintLayout layoutMotionStrength;

  public final BubbleSeekBar seekbarMotionDirection;

  public final BubbleSeekBar seekbarMotionStrength;

  public final BubbleSeekBar seekbarStrength;

  /**
   * Only bind calls this, after every argument has been checked for null, so callers cannot build
   * a binding with missing views.
   */
  private FragmentCoordinatorBgBlurEditBinding(ConstraintLayout rootView,
      ConstraintLayout adjustLayout, AppCompatTextView adjustText,
      FrameLayout bgTypeBtnContainer, AppCompatImageView bgTypeIcon,
      BubbleLayout bubbleLayout, EditButton editBtn,
      ConstraintLayout editBtnContainer, AppCompatImageView iconDirection,
      AppCompatImageView iconMotionStrength,
      ConstraintLayout layoutMotionDirection,
      ConstraintLayout layoutMotionStrength,
      BubbleSeekBar seekbarMotionDirection, BubbleSeekBar seekbarMotionStrength,
      BubbleSeekBar seekbarStrength) {
    this.rootView = rootView;
    this.adjustLayout = adjustLayout;
    this.adjustText = adjustText;
    this.bgTypeBtnContainer = bgTypeBtnContainer;
    this.bgTypeIcon = bgTypeIcon;
    this.bubbleLayout = bubbleLayout;
    this.editBtn = editBtn;
    this.editBtnContainer = editBtnContainer;
    this.iconDirection = iconDirection;
    this.iconMotionStrength = iconMotionStrength;
    this.layoutMotionDirection = layoutMotionDirection;
    this.layoutMotionStrength = layoutMotionStrength;
    this.seekbarMotionDirection = seekbarMotionDirection;
    this.seekbarMotionStrength = seekbarMotionStrength;
    this.seekbarStrength = seekbarStrength;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static FragmentCoordinatorBgBlurEditBinding inflate(LayoutInflater inflater) {
    // The parent is null, so the root gets no layout params from a parent and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  public static FragmentCoordinatorBgBlurEditBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // false is passed even when attaching is requested, so the inflater returns the inflated root
    // itself; with true it would return parent, and bind would then search and cast the wrong
    // view.
    View root = inflater.inflate(R.layout.fragment_coordinator_bg_blur_edit, parent, false);
    if (attachToParent) {
      // Throws if parent is null while attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentCoordinatorBgBlurEditBinding bind(View rootView) {
    int id;
    // A labelled block stands in for nested ifs: each failed check breaks straight to the error
    // code below, with id still set to the id just searched.
    missingId: {
      id = R.id.adjust_layout;
      ConstraintLayout adjustLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (adjustLayout == null) {
        break missingId;
      }

      id = R.id.adjust_text;
      AppCompatTextView adjustText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (adjustText == null) {
        break missingId;
      }

      id = R.id.bg_type_btn_container;
      FrameLayout bgTypeBtnContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (bgTypeBtnContainer == null) {
        break missingId;
      }

      id = R.id.bg_type_icon;
      AppCompatImageView bgTypeIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (bgTypeIcon == null) {
        break missingId;
      }

      // Lookup order decides which id is reported: if bubble_layout and edit_btn are both absent,
      // only bubble_layout appears in the message, because the search stops at the first miss.
      id = R.id.bubble_layout;
      BubbleLayout bubbleLayout = (BubbleLayout) ViewBindings.findChildViewById(rootView, id);
      if (bubbleLayout == null) {
        break missingId;
      }

      id = R.id.edit_btn;
      EditButton editBtn = (EditButton) ViewBindings.findChildViewById(rootView, id);
      if (editBtn == null) {
        break missingId;
      }

      id = R.id.edit_btn_container;
      ConstraintLayout editBtnContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (editBtnContainer == null) {
        break missingId;
      }

      id = R.id.icon_direction;
      AppCompatImageView iconDirection = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconDirection == null) {
        break missingId;
      }

      id = R.id.icon_motion_strength;
      AppCompatImageView iconMotionStrength = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconMotionStrength == null) {
        break missingId;
      }

      id = R.id.layout_motion_direction;
      ConstraintLayout layoutMotionDirection = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutMotionDirection == null) {
        break missingId;
      }

      id = R.id.layout_motion_strength;
      ConstraintLayout layoutMotionStrength = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutMotionStrength == null) {
        break missingId;
      }

      id = R.id.seekbar_motion_direction;
      BubbleSeekBar seekbarMotionDirection = (BubbleSeekBar) ViewBindings.findChildViewById(rootView, id);
      if (seekbarMotionDirection == null) {
        break missingId;
      }

      id = R.id.seekbar_motion_strength;
      BubbleSeekBar seekbarMotionStrength = (BubbleSeekBar) ViewBindings.findChildViewById(rootView, id);
      if (seekbarMotionStrength == null) {
        break missingId;
      }

      id = R.id.seekbar_strength;
      BubbleSeekBar seekbarStrength = (BubbleSeekBar) ViewBindings.findChildViewById(rootView, id);
      if (seekbarStrength == null) {
        break missingId;
      }

      // Reached only after all fourteen lookups succeeded; a view found with the wrong class would
      // already have thrown ClassCastException at its cast.
      return new FragmentCoordinatorBgBlurEditBinding((ConstraintLayout) rootView, adjustLayout,
          adjustText, bgTypeBtnContainer, bgTypeIcon, bubbleLayout, editBtn, editBtnContainer,
          iconDirection, iconMotionStrength, layoutMotionDirection, layoutMotionStrength,
          seekbarMotionDirection, seekbarMotionStrength, seekbarStrength);
    }
    // getResourceName turns the integer id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
