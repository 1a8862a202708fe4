/*
 * Gives typed access to the hair color editing controls in fragment_coordinator_hair_color_edit:
 * an edit button and its container, seek bars, the layouts that group them, and two icons. inflate
 * builds the view tree, optionally adds it to a parent, and hands its root to bind, which looks up
 * all thirteen required children in one pass. Nothing is found lazily: either bind throws or every
 * field is set at construction, so fields can be used without null checks.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alnolix.midaza.widget.EditButton;
import com.alnolix.midaza.widget.seekbar.BubbleSeekBar;

import midaza.bodyeditor.faceapp.R;

public final class FragmentCoordinatorHairColorEditBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditButton editBtn;

  @NonNull
  public final ConstraintLayout editBtnContainer;

  /**
   * Unlike the root, this layout is found as a descendant, so it is a separate ConstraintLayout
   * inside the tree rather than another name for getRoot().
   */
  @NonNull
  public final ConstraintLayout hairColorEditLayout;

  @NonNull
  public final BubbleSeekBar hairPartSeekbar;

  @NonNull
  public final BubbleSeekBar hairlineSeekbar;

  @NonNull
  public final AppCompatImageView iconBrightness;

  @NonNull
  public final AppCompatImageView iconOpacity;

  @NonNull
  public final ConstraintLayout layoutBrightness;

  @NonNull
  public final ConstraintLayout layoutHairPart;

  @NonNull
  public final ConstraintLayout layoutHairline;

  @NonNull
  public final ConstraintLayout layoutOpacity;

  @NonNull
  public final BubbleSeekBar seekbarBrightness;

  @NonNull
  public final BubbleSeekBar seekbarOpacity;

  /**
   * Private, so bind is the only source of instances, and each argument has already been checked
   * for null.
   */
  private FragmentCoordinatorHairColorEditBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditButton editBtn, @NonNull ConstraintLayout editBtnContainer,
      @NonNull ConstraintLayout hairColorEditLayout, @NonNull BubbleSeekBar hairPartSeekbar,
      @NonNull BubbleSeekBar hairlineSeekbar, @NonNull AppCompatImageView iconBrightness,
      @NonNull AppCompatImageView iconOpacity, @NonNull ConstraintLayout layoutBrightness,
      @NonNull ConstraintLayout layoutHairPart, @NonNull ConstraintLayout layoutHairline,
      @NonNull ConstraintLayout layoutOpacity, @NonNull BubbleSeekBar seekbarBrightness,
      @NonNull BubbleSeekBar seekbarOpacity) {
    this.rootView = rootView;
    this.editBtn = editBtn;
    this.editBtnContainer = editBtnContainer;
    this.hairColorEditLayout = hairColorEditLayout;
    this.hairPartSeekbar = hairPartSeekbar;
    this.hairlineSeekbar = hairlineSeekbar;
    this.iconBrightness = iconBrightness;
    this.iconOpacity = iconOpacity;
    this.layoutBrightness = layoutBrightness;
    this.layoutHairPart = layoutHairPart;
    this.layoutHairline = layoutHairline;
    this.layoutOpacity = layoutOpacity;
    this.seekbarBrightness = seekbarBrightness;
    this.seekbarOpacity = seekbarOpacity;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same root that bind received, cast to ConstraintLayout.
    return rootView;
  }

  @NonNull
  public static FragmentCoordinatorHairColorEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form for when no parent is known yet. The result is unattached, and its root
    // gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCoordinatorHairColorEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent without attaching lets the root's layout_ attributes resolve against it,
    // while the returned view stays the layout's root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_coordinator_hair_color_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCoordinatorHairColorEditBinding bind(@NonNull View rootView) {
    // Each missing required view breaks out to the error below with its id.
    int id;
    missingId: {
      // First of thirteen lookups. Their order matters only for which id the error names, since
      // the first absent view stops the search.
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

      id = R.id.hair_color_edit_layout;
      ConstraintLayout hairColorEditLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (hairColorEditLayout == null) {
        break missingId;
      }

      // Each seek bar is searched from the root, not from its grouping layout, so it is found
      // wherever it sits in the tree.
      id = R.id.hairPartSeekbar;
      BubbleSeekBar hairPartSeekbar = (BubbleSeekBar) ViewBindings.findChildViewById(rootView, id);
      if (hairPartSeekbar == null) {
        break missingId;
      }

      id = R.id.hairlineSeekbar;
      BubbleSeekBar hairlineSeekbar = (BubbleSeekBar) ViewBindings.findChildViewById(rootView, id);
      if (hairlineSeekbar == null) {
        break missingId;
      }

      id = R.id.icon_brightness;
      AppCompatImageView iconBrightness = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconBrightness == null) {
        break missingId;
      }

      id = R.id.icon_opacity;
      AppCompatImageView iconOpacity = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconOpacity == null) {
        break missingId;
      }

      id = R.id.layout_brightness;
      ConstraintLayout layoutBrightness = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutBrightness == null) {
        break missingId;
      }

      id = R.id.layout_hairPart;
      ConstraintLayout layoutHairPart = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutHairPart == null) {
        break missingId;
      }

      id = R.id.layout_hairline;
      ConstraintLayout layoutHairline = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutHairline == null) {
        break missingId;
      }

      // A view with this id that is not a ConstraintLayout throws ClassCastException here instead
      // of the missing-view message, which covers only absence.
      id = R.id.layout_opacity;
      ConstraintLayout layoutOpacity = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutOpacity == null) {
        break missingId;
      }

      id = R.id.seekbar_brightness;
      BubbleSeekBar seekbarBrightness = (BubbleSeekBar) ViewBindings.findChildViewById(rootView, id);
      if (seekbarBrightness == null) {
        break missingId;
      }

      // This is the last lookup. For example, if only seekbar_opacity is absent, the twelve
      // earlier finds succeed, id stays at seekbar_opacity, and the break sends control to the
      // error below.
      id = R.id.seekbar_opacity;
      BubbleSeekBar seekbarOpacity = (BubbleSeekBar) ViewBindings.findChildViewById(rootView, id);
      if (seekbarOpacity == null) {
        break missingId;
      }

      // The root is cast only here, after all thirteen children were found, so a root that is not
      // a ConstraintLayout ends in ClassCastException rather than the message.
      return new FragmentCoordinatorHairColorEditBinding((ConstraintLayout) rootView, editBtn,
          editBtnContainer, hairColorEditLayout, hairPartSeekbar, hairlineSeekbar, iconBrightness,
          iconOpacity, layoutBrightness, layoutHairPart, layoutHairline, layoutOpacity,
          seekbarBrightness, seekbarOpacity);
    }
    // getResourceName returns the id in package:id/name form, so the message is the fixed prefix
    // followed by that string.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
