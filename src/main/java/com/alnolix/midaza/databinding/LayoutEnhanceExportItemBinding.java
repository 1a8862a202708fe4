/*
 * Wraps one inflated enhance-export item layout and holds direct references to its icon, two text
 * views and a guideline, with the root itself exposed as the container. Callers either use one of
 * the inflate overloads, which both end in bind, or pass an already inflated view to bind. bind
 * resolves every child once, so later access is a plain field read. It throws if any required id
 * is absent, so a returned binding never holds a null field.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import midaza.bodyeditor.faceapp.R;

public final class LayoutEnhanceExportItemBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  /**
   * This is the same object as rootView. bind casts the root itself rather than searching for a
   * child, so getRoot() and this field always refer to one view.
   */
  public final ConstraintLayout enhanceExportItemContainer;

  public final AppCompatImageView enhanceExportItemIcon;

  public final TextView enhanceExportItemTitle;

  public final TextView enhanceExportItemTry;

  public final Guideline horizontalCenterLine;

  private LayoutEnhanceExportItemBinding(ConstraintLayout rootView,
      ConstraintLayout enhanceExportItemContainer,
      AppCompatImageView enhanceExportItemIcon,
      TextView enhanceExportItemTitle, TextView enhanceExportItemTry,
      Guideline horizontalCenterLine) {
    this.rootView = rootView;
    this.enhanceExportItemContainer = enhanceExportItemContainer;
    this.enhanceExportItemIcon = enhanceExportItemIcon;
    this.enhanceExportItemTitle = enhanceExportItemTitle;
    this.enhanceExportItemTry = enhanceExportItemTry;
    this.horizontalCenterLine = horizontalCenterLine;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static LayoutEnhanceExportItemBinding inflate(LayoutInflater inflater) {
    // No parent is passed, so the inflated root gets no layout params from a container and is not
    // attached; the caller must add it to a hierarchy.
    return inflate(inflater, null, false);
  }

  public static LayoutEnhanceExportItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Attachment is always deferred (false here), so the parent only supplies layout params. When
    // attachToParent is true the view is added afterwards, which needs a non-null parent or
    // addView throws NullPointerException.
    View root = inflater.inflate(R.layout.layout_enhance_export_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutEnhanceExportItemBinding bind(View rootView) {
    // Each id is stored before its lookup so a missing view can be named in the exception.
    int id;
    missingId: {
      // The root is the container and is cast before any lookup, so a root that is not a
      // ConstraintLayout fails with ClassCastException before any missing child is reported.
      ConstraintLayout enhanceExportItemContainer = (ConstraintLayout) rootView;

      id = R.id.enhance_export_item_icon;
      // Lookups run in a fixed order and the first null ends the block, so if both icon and title
      // were absent the exception would name only the icon id. A view with the right id but the
      // wrong class throws ClassCastException instead.
      AppCompatImageView enhanceExportItemIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (enhanceExportItemIcon == null) {
        break missingId;
      }

      id = R.id.enhance_export_item_title;
      TextView enhanceExportItemTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (enhanceExportItemTitle == null) {
        break missingId;
      }

      id = R.id.enhance_export_item_try;
      TextView enhanceExportItemTry = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (enhanceExportItemTry == null) {
        break missingId;
      }

      id = R.id.horizontal_center_line;
      Guideline horizontalCenterLine = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (horizontalCenterLine == null) {
        break missingId;
      }

      return new LayoutEnhanceExportItemBinding((ConstraintLayout) rootView,
          enhanceExportItemContainer, enhanceExportItemIcon, enhanceExportItemTitle,
          enhanceExportItemTry, horizontalCenterLine);
    }
    // This is reached only through a break. getResourceName turns the last assigned id into its
    // full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
