/*
 * Binds the six required children of the fragment_preset_guide layout, a Button, a
 * ConstraintLayout, a plain View, a CardView, a TextView and an ImageView, to typed final fields.
 * The inflate overloads turn the layout into a view tree and pass it to bind. bind looks each
 * child up in a fixed order and stops at the first missing one, throwing NullPointerException with
 * that ID's resource name. Only when all six are found does it call the private constructor. The
 * root must be a ConstraintLayout.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import midaza.bodyeditor.faceapp.R;

public final class FragmentPresetGuideBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnClose;

  /**
   * A ConstraintLayout rather than a button widget, so click handling has to be set on the layout
   * itself.
   */
  @NonNull
  public final ConstraintLayout btnNavigatePro;

  /**
   * Typed as plain View, so callers get only View methods on it without a cast.
   */
  @NonNull
  public final View guideBackground;

  @NonNull
  public final CardView itemGuideContainer;

  @NonNull
  public final TextView itemGuideExplain;

  @NonNull
  public final ImageView itemGuideView;

  private FragmentPresetGuideBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnClose,
      @NonNull ConstraintLayout btnNavigatePro, @NonNull View guideBackground,
      @NonNull CardView itemGuideContainer, @NonNull TextView itemGuideExplain,
      @NonNull ImageView itemGuideView) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnNavigatePro = btnNavigatePro;
    this.guideBackground = guideBackground;
    this.itemGuideContainer = itemGuideContainer;
    this.itemGuideExplain = itemGuideExplain;
    this.itemGuideView = itemGuideView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPresetGuideBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPresetGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, then adds the root to parent only if attachToParent is true,
    // which then requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_preset_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPresetGuideBinding bind(@NonNull View rootView) {
    int id;
    // Order is btn_close, btn_navigate_pro, guide_background, item_guide_container,
    // item_guide_explain, item_guide_view; id always holds the current one, so a break leaves it
    // on the first absent view.
    missingId: {
      id = R.id.btn_close;
      Button btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_navigate_pro;
      // The lookup's return type follows the variable, so a view with this ID but another class
      // fails here with ClassCastException, not with the missing-view exception.
      ConstraintLayout btnNavigatePro = ViewBindings.findChildViewById(rootView, id);
      if (btnNavigatePro == null) {
        break missingId;
      }

      id = R.id.guide_background;
      View guideBackground = ViewBindings.findChildViewById(rootView, id);
      if (guideBackground == null) {
        break missingId;
      }

      id = R.id.item_guide_container;
      CardView itemGuideContainer = ViewBindings.findChildViewById(rootView, id);
      if (itemGuideContainer == null) {
        break missingId;
      }

      id = R.id.item_guide_explain;
      TextView itemGuideExplain = ViewBindings.findChildViewById(rootView, id);
      if (itemGuideExplain == null) {
        break missingId;
      }

      id = R.id.item_guide_view;
      ImageView itemGuideView = ViewBindings.findChildViewById(rootView, id);
      if (itemGuideView == null) {
        break missingId;
      }

      // All six locals are non-null at this point, which upholds the fields' NonNull annotations.
      return new FragmentPresetGuideBinding((ConstraintLayout) rootView, btnClose, btnNavigatePro,
          guideBackground, itemGuideContainer, itemGuideExplain, itemGuideView);
    }
    // Turns the numeric ID left in id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
