/*
 * Binds the remove coordinator layout to typed fields for ten child views: apply and cancel text
 * buttons, an auto result edit button with its container and bubble, a go button, an eraser button
 * container, views named ivEraser and ivEraserBg, and an inner coordinator layout. Both inflate
 * overloads inflate the layout, with or without a parent, and delegate to bind. bind looks the ten
 * views up in a fixed order and abandons at the first missing one, naming its resource id. It
 * builds the object only when every lookup succeeds, so no public field is null on an instance.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alnolix.midaza.widget.EditButton;
import com.alnolix.midaza.widget.bubble.BubbleLayout;
import com.alnolix.midaza.widget.widget_imageview.RoundedImageView;

import midaza.bodyeditor.faceapp.R;

public final class FragmentCoordinatorRemoveBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final AppCompatTextView applyBtn;

  /**
   * Typed as the app's EditButton, so the cast in bind fails with ClassCastException if the layout
   * declares another class under auto_result_edit_btn.
   */
  public final EditButton autoResultEditBtn;

  public final FrameLayout autoResultEditBtnContainer;

  public final BubbleLayout autoResultEditBubble;

  public final AppCompatImageView btnGo;

  public final AppCompatTextView cancelBtn;

  public final FrameLayout eraserBtnContainer;

  public final ImageView ivEraser;

  public final RoundedImageView ivEraserBg;

  public final ConstraintLayout patchCoordinatorLayout;

  /**
   * Private and called only at the end of bind, once all ten lookups have returned non-null views.
   */
  private FragmentCoordinatorRemoveBinding(ConstraintLayout rootView,
      AppCompatTextView applyBtn, EditButton autoResultEditBtn,
      FrameLayout autoResultEditBtnContainer, BubbleLayout autoResultEditBubble,
      AppCompatImageView btnGo, AppCompatTextView cancelBtn,
      FrameLayout eraserBtnContainer, ImageView ivEraser,
      RoundedImageView ivEraserBg, ConstraintLayout patchCoordinatorLayout) {
    this.rootView = rootView;
    this.applyBtn = applyBtn;
    this.autoResultEditBtn = autoResultEditBtn;
    this.autoResultEditBtnContainer = autoResultEditBtnContainer;
    this.autoResultEditBubble = autoResultEditBubble;
    this.btnGo = btnGo;
    this.cancelBtn = cancelBtn;
    this.eraserBtnContainer = eraserBtnContainer;
    this.ivEraser = ivEraser;
    this.ivEraserBg = ivEraserBg;
    this.patchCoordinatorLayout = patchCoordinatorLayout;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflated root is not attached anywhere, and the caller must add it to a
   * container itself.
   */
  public static FragmentCoordinatorRemoveBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToRoot is passed as false so that inflate returns the layout root itself. parent must be
   * non-null when attachToParent is true, or addView throws a NullPointerException.
   */
  public static FragmentCoordinatorRemoveBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_coordinator_remove, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentCoordinatorRemoveBinding bind(View rootView) {
    // A failed lookup breaks out with the id of the missing view.
    int id;
    missingId: {
      // Lookups run in the same order as the fields. Only this order decides which id is reported
      // when several views are missing at once.
      id = R.id.apply_btn;
      AppCompatTextView applyBtn = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (applyBtn == null) {
        break missingId;
      }

      id = R.id.auto_result_edit_btn;
      EditButton autoResultEditBtn = (EditButton) ViewBindings.findChildViewById(rootView, id);
      if (autoResultEditBtn == null) {
        break missingId;
      }

      id = R.id.auto_result_edit_btn_container;
      FrameLayout autoResultEditBtnContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (autoResultEditBtnContainer == null) {
        break missingId;
      }

      id = R.id.auto_result_edit_bubble;
      BubbleLayout autoResultEditBubble = (BubbleLayout) ViewBindings.findChildViewById(rootView, id);
      if (autoResultEditBubble == null) {
        break missingId;
      }

      id = R.id.btn_go;
      AppCompatImageView btnGo = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (btnGo == null) {
        break missingId;
      }

      id = R.id.cancel_btn;
      AppCompatTextView cancelBtn = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.eraser_btn_container;
      FrameLayout eraserBtnContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (eraserBtnContainer == null) {
        break missingId;
      }

      id = R.id.iv_eraser;
      ImageView ivEraser = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivEraser == null) {
        break missingId;
      }

      id = R.id.iv_eraser_bg;
      RoundedImageView ivEraserBg = (RoundedImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivEraserBg == null) {
        break missingId;
      }

      id = R.id.patch_coordinator_layout;
      ConstraintLayout patchCoordinatorLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (patchCoordinatorLayout == null) {
        break missingId;
      }

      // Arguments must follow the parameter order. applyBtn and cancelBtn share a type, as do the
      // two FrameLayouts, so a swap would still compile but would misbind the fields.
      return new FragmentCoordinatorRemoveBinding((ConstraintLayout) rootView, applyBtn,
          autoResultEditBtn, autoResultEditBtnContainer, autoResultEditBubble, btnGo, cancelBtn,
          eraserBtnContainer, ivEraser, ivEraserBg, patchCoordinatorLayout);
    }
    // For example, if the first six views are found but eraser_btn_container is not, id holds
    // eraser_btn_container, the last three lookups never run, and the message names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
