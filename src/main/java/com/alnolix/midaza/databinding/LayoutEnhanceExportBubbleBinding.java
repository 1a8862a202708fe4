/*
 * Binds the enhance export bubble: a titled container holding a row of three EnhanceExportItemView
 * choices. inflate produces the view tree, and bind resolves each child by id against its root;
 * all of them are required. The first one not found aborts with a NullPointerException naming its
 * id. The resulting fields are final and point into the same tree that getRoot returns.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alnolix.midaza.widget.EnhanceExportItemView;

import midaza.bodyeditor.faceapp.R;

public final class LayoutEnhanceExportBubbleBinding implements ViewBinding {
  /**
   * The root ConstraintLayout. bubble_container is found by id lookup beneath this root rather
   * than by a cast of it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout bubbleContainer;

  @NonNull
  public final EnhanceExportItemView itemEnhanceExportAiUltraHd;

  @NonNull
  public final EnhanceExportItemView itemEnhanceExportImageHd;

  @NonNull
  public final EnhanceExportItemView itemEnhanceExportNone;

  @NonNull
  public final LinearLayout layoutEnhanceExportItems;

  @NonNull
  public final TextView tvEnhanceExportTitle;

  private LayoutEnhanceExportBubbleBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bubbleContainer,
      @NonNull EnhanceExportItemView itemEnhanceExportAiUltraHd,
      @NonNull EnhanceExportItemView itemEnhanceExportImageHd,
      @NonNull EnhanceExportItemView itemEnhanceExportNone,
      @NonNull LinearLayout layoutEnhanceExportItems, @NonNull TextView tvEnhanceExportTitle) {
    this.rootView = rootView;
    this.bubbleContainer = bubbleContainer;
    this.itemEnhanceExportAiUltraHd = itemEnhanceExportAiUltraHd;
    this.itemEnhanceExportImageHd = itemEnhanceExportImageHd;
    this.itemEnhanceExportNone = itemEnhanceExportNone;
    this.layoutEnhanceExportItems = layoutEnhanceExportItems;
    this.tvEnhanceExportTitle = tvEnhanceExportTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEnhanceExportBubbleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEnhanceExportBubbleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so bind always gets this layout's root, never the parent. The
    // parent is joined only when attachToParent is set, which then requires it to be non-null.
    View root = inflater.inflate(R.layout.layout_enhance_export_bubble, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEnhanceExportBubbleBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Checks run in field order, and the exception reports only the first absent id. For example,
    // with both item_enhance_export_image_hd and tv_enhance_export_title missing, only image_hd is
    // named.
    missingId: {
      id = R.id.bubble_container;
      ConstraintLayout bubbleContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (bubbleContainer == null) {
        break missingId;
      }

      id = R.id.item_enhance_export_ai_ultra_hd;
      EnhanceExportItemView itemEnhanceExportAiUltraHd =
          (EnhanceExportItemView) ViewBindings.findChildViewById(rootView, id);
      if (itemEnhanceExportAiUltraHd == null) {
        break missingId;
      }

      id = R.id.item_enhance_export_image_hd;
      EnhanceExportItemView itemEnhanceExportImageHd =
          (EnhanceExportItemView) ViewBindings.findChildViewById(rootView, id);
      if (itemEnhanceExportImageHd == null) {
        break missingId;
      }

      id = R.id.item_enhance_export_none;
      EnhanceExportItemView itemEnhanceExportNone =
          (EnhanceExportItemView) ViewBindings.findChildViewById(rootView, id);
      if (itemEnhanceExportNone == null) {
        break missingId;
      }

      id = R.id.layout_enhance_export_items;
      LinearLayout layoutEnhanceExportItems = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutEnhanceExportItems == null) {
        break missingId;
      }

      id = R.id.tv_enhance_export_title;
      TextView tvEnhanceExportTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvEnhanceExportTitle == null) {
        break missingId;
      }

      // The root is cast here, after all lookups; a root that is not a ConstraintLayout throws
      // ClassCastException at this point.
      return new LayoutEnhanceExportBubbleBinding((ConstraintLayout) rootView, bubbleContainer,
          itemEnhanceExportAiUltraHd, itemEnhanceExportImageHd, itemEnhanceExportNone,
          layoutEnhanceExportItems, tvEnhanceExportTitle);
    }
    // id holds the value assigned just before the failing lookup, converted to its resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
