/*
 * Binds the editing operation menu: undo, redo and operation buttons, their containers, compare
 * and layer containers, an edit button, a bubble seek bar and a list of selected items, all held
 * as non-null final fields. inflate builds the view tree from the layout and hands its root to
 * bind. bind looks up each child by id in a fixed order and stops at the first one that is absent,
 * throwing a NullPointerException that names it. Callers that already hold an inflated view call
 * bind directly. The binding only references views and keeps no other state.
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
import androidx.recyclerview.widget.RecyclerView;

import com.alnolix.midaza.widget.EditButton;
import com.alnolix.midaza.widget.seekbar.BubbleSeekBar;

import midaza.bodyeditor.faceapp.R;

public final class LayoutEditOperationMenuBinding implements ViewBinding {
  /**
   * Layout root returned by getRoot; the operationLayout field refers to this same object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView btnControlOperation;

  @NonNull
  public final AppCompatImageView btnControlRedo;

  @NonNull
  public final AppCompatImageView btnControlUndo;

  @NonNull
  public final ConstraintLayout containerControlCompare;

  @NonNull
  public final ConstraintLayout containerControlLayer;

  @NonNull
  public final ConstraintLayout containerControlOperation;

  @NonNull
  public final ConstraintLayout containerControlRedo;

  @NonNull
  public final ConstraintLayout containerControlUndo;

  @NonNull
  public final ConstraintLayout containerEdit;

  /**
   * Declared as the custom EditButton widget, so the layout must use that class for this id or the
   * cast in bind throws ClassCastException.
   */
  @NonNull
  public final EditButton editBtn;

  @NonNull
  public final ConstraintLayout editBtnContainer;

  @NonNull
  public final ConstraintLayout operationContainer;

  @NonNull
  public final ConstraintLayout operationEdit;

  /**
   * Not looked up by id: bind assigns the root itself here, so this equals getRoot().
   */
  @NonNull
  public final ConstraintLayout operationLayout;

  @NonNull
  public final BubbleSeekBar seekbarControl;

  @NonNull
  public final RecyclerView selectedItemList;

  private LayoutEditOperationMenuBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView btnControlOperation, @NonNull AppCompatImageView btnControlRedo,
      @NonNull AppCompatImageView btnControlUndo,
      @NonNull ConstraintLayout containerControlCompare,
      @NonNull ConstraintLayout containerControlLayer,
      @NonNull ConstraintLayout containerControlOperation,
      @NonNull ConstraintLayout containerControlRedo,
      @NonNull ConstraintLayout containerControlUndo, @NonNull ConstraintLayout containerEdit,
      @NonNull EditButton editBtn, @NonNull ConstraintLayout editBtnContainer,
      @NonNull ConstraintLayout operationContainer, @NonNull ConstraintLayout operationEdit,
      @NonNull ConstraintLayout operationLayout, @NonNull BubbleSeekBar seekbarControl,
      @NonNull RecyclerView selectedItemList) {
    this.rootView = rootView;
    this.btnControlOperation = btnControlOperation;
    this.btnControlRedo = btnControlRedo;
    this.btnControlUndo = btnControlUndo;
    this.containerControlCompare = containerControlCompare;
    this.containerControlLayer = containerControlLayer;
    this.containerControlOperation = containerControlOperation;
    this.containerControlRedo = containerControlRedo;
    this.containerControlUndo = containerControlUndo;
    this.containerEdit = containerEdit;
    this.editBtn = editBtn;
    this.editBtnContainer = editBtnContainer;
    this.operationContainer = operationContainer;
    this.operationEdit = operationEdit;
    this.operationLayout = operationLayout;
    this.seekbarControl = seekbarControl;
    this.selectedItemList = selectedItemList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEditOperationMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates unattached, which leaves the caller to add getRoot() to a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEditOperationMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, if given, only supplies layout params here because attachToRoot is false. Attachment
    // is done separately below, so bind always receives the layout's own root rather than the
    // parent.
    View root = inflater.inflate(R.layout.layout_edit_operation_menu, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEditOperationMenuBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each step sets id before its lookup, so on break id names the view that was not found. For
    // example, if btn_control_redo is absent, the block stops there and the later ids are never
    // checked.
    missingId: {
      id = R.id.btn_control_operation;
      AppCompatImageView btnControlOperation = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (btnControlOperation == null) {
        break missingId;
      }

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
      ConstraintLayout containerControlCompare = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (containerControlCompare == null) {
        break missingId;
      }

      id = R.id.container_control_layer;
      ConstraintLayout containerControlLayer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (containerControlLayer == null) {
        break missingId;
      }

      id = R.id.container_control_operation;
      ConstraintLayout containerControlOperation = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (containerControlOperation == null) {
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

      id = R.id.container_edit;
      ConstraintLayout containerEdit = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (containerEdit == null) {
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

      id = R.id.operation_container;
      ConstraintLayout operationContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (operationContainer == null) {
        break missingId;
      }

      id = R.id.operation_edit;
      ConstraintLayout operationEdit = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (operationEdit == null) {
        break missingId;
      }

      // Root taken by cast instead of lookup. If rootView is not a ConstraintLayout this throws
      // ClassCastException, but only after every preceding lookup has succeeded.
      ConstraintLayout operationLayout = (ConstraintLayout) rootView;

      id = R.id.seekbar_control;
      BubbleSeekBar seekbarControl = (BubbleSeekBar) ViewBindings.findChildViewById(rootView, id);
      if (seekbarControl == null) {
        break missingId;
      }

      id = R.id.selected_item_list;
      RecyclerView selectedItemList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (selectedItemList == null) {
        break missingId;
      }

      // Reached only when every lookup above returned a view, so every public field is set.
      // rootView is passed both as the root and as operationLayout.
      return new LayoutEditOperationMenuBinding((ConstraintLayout) rootView, btnControlOperation,
          btnControlRedo, btnControlUndo, containerControlCompare, containerControlLayer,
          containerControlOperation, containerControlRedo, containerControlUndo, containerEdit,
          editBtn, editBtnContainer, operationContainer, operationEdit, operationLayout,
          seekbarControl, selectedItemList);
    }
    // getResourceName turns the int id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
