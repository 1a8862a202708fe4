/*
 * Gives typed access to the views of the fragment_remove_guide layout. inflate builds that layout,
 * optionally adds it to a parent, and passes the root to bind. bind looks up six required children
 * in order and constructs the binding once every one is found. If any is missing, it throws an
 * exception that names the first missing id. Fields are final and public, and the private
 * constructor only stores what bind resolved.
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

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import midaza.bodyeditor.faceapp.R;

public final class FragmentRemoveGuideBinding implements ViewBinding {
  /**
   * Top-level view of the layout, returned by getRoot.
   */
  private final ConstraintLayout rootView;

  public final Button btnClose;

  public final ConstraintLayout btnNavigateAdvance;

  /**
   * Typed only as View, so whatever view type the layout uses for this id is accepted.
   */
  public final View guideBackground;

  public final CardView itemGuideContainer;

  public final TextView itemGuideExplain;

  public final ImageView itemGuideView;

  private FragmentRemoveGuideBinding(ConstraintLayout rootView, Button btnClose,
      ConstraintLayout btnNavigateAdvance, View guideBackground,
      CardView itemGuideContainer, TextView itemGuideExplain,
      ImageView itemGuideView) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnNavigateAdvance = btnNavigateAdvance;
    this.guideBackground = guideBackground;
    this.itemGuideContainer = itemGuideContainer;
    this.itemGuideExplain = itemGuideExplain;
    this.itemGuideView = itemGuideView;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static FragmentRemoveGuideBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentRemoveGuideBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the returned view is this layout's root; it is attached
    // manually below when requested. In that case parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_remove_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentRemoveGuideBinding bind(View rootView) {
    // Holds the id of the lookup in progress so the failure path can report exactly which view was
    // absent.
    int id;
    missingId: {
      id = R.id.btn_close;
      Button btnClose = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_navigate_advance;
      // If the view with this id is not a ConstraintLayout, the cast throws ClassCastException
      // instead of the missing-view error.
      ConstraintLayout btnNavigateAdvance = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (btnNavigateAdvance == null) {
        break missingId;
      }

      id = R.id.guide_background;
      // No cast here, matching the plain View type of the field.
      View guideBackground = ViewBindings.findChildViewById(rootView, id);
      if (guideBackground == null) {
        break missingId;
      }

      id = R.id.item_guide_container;
      CardView itemGuideContainer = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (itemGuideContainer == null) {
        break missingId;
      }

      id = R.id.item_guide_explain;
      TextView itemGuideExplain = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (itemGuideExplain == null) {
        break missingId;
      }

      id = R.id.item_guide_view;
      ImageView itemGuideView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (itemGuideView == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded; the root must be a ConstraintLayout for the
      // cast to hold.
      return new FragmentRemoveGuideBinding((ConstraintLayout) rootView, btnClose,
          btnNavigateAdvance, guideBackground, itemGuideContainer, itemGuideExplain, itemGuideView);
    }
    // Converts the failing id into its resource name so the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
