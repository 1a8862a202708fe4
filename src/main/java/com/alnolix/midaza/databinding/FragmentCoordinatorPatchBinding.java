/*
 * Ties the patch coordinator layout to typed fields for its apply and cancel text buttons, an
 * indicator frame, an inner coordinator layout and an unlock view. Both inflate overloads inflate
 * the layout and hand the new root to bind. bind looks up the five children in a fixed order,
 * stops at the first one that is absent and throws with that view's resource name, so a returned
 * instance never holds a null field.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alnolix.midaza.widget.unlock.UnlockView;

import midaza.bodyeditor.faceapp.R;

public final class FragmentCoordinatorPatchBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final AppCompatTextView applyBtn;

  public final AppCompatTextView cancelBtn;

  public final FrameLayout indicatorLayout;

  public final ConstraintLayout patchCoordinatorLayout;

  public final UnlockView unlockView;

  /**
   * Reached only from bind, after all five views have passed their null checks.
   */
  private FragmentCoordinatorPatchBinding(ConstraintLayout rootView,
      AppCompatTextView applyBtn, AppCompatTextView cancelBtn,
      FrameLayout indicatorLayout, ConstraintLayout patchCoordinatorLayout,
      UnlockView unlockView) {
    this.rootView = rootView;
    this.applyBtn = applyBtn;
    this.cancelBtn = cancelBtn;
    this.indicatorLayout = indicatorLayout;
    this.patchCoordinatorLayout = patchCoordinatorLayout;
    this.unlockView = unlockView;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static FragmentCoordinatorPatchBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing attachToParent true with a null parent fails at addView with a NullPointerException.
   * The layout is inflated unattached first so that root is the layout's own top view, which is
   * what bind expects.
   */
  public static FragmentCoordinatorPatchBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_coordinator_patch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentCoordinatorPatchBinding bind(View rootView) {
    // A failed lookup breaks out with the id of the missing view.
    int id;
    // The label and the String declared after the block share a name without conflict, because
    // Java keeps labels in a separate namespace.
    missingId: {
      id = R.id.apply_btn;
      AppCompatTextView applyBtn = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (applyBtn == null) {
        break missingId;
      }

      id = R.id.cancel_btn;
      AppCompatTextView cancelBtn = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.indicator_layout;
      FrameLayout indicatorLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (indicatorLayout == null) {
        break missingId;
      }

      id = R.id.patch_coordinator_layout;
      ConstraintLayout patchCoordinatorLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (patchCoordinatorLayout == null) {
        break missingId;
      }

      id = R.id.unlock_view;
      UnlockView unlockView = (UnlockView) ViewBindings.findChildViewById(rootView, id);
      if (unlockView == null) {
        break missingId;
      }

      // applyBtn and cancelBtn share a type, so swapping their positions here would still compile
      // but would bind each field to the other button.
      return new FragmentCoordinatorPatchBinding((ConstraintLayout) rootView, applyBtn, cancelBtn,
          indicatorLayout, patchCoordinatorLayout, unlockView);
    }
    // For example, if apply_btn and cancel_btn are found but indicator_layout is not, the block is
    // left with id set to indicator_layout, the exception names that id, and the later lookups are
    // never tried.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
