/*
 * Binds a filter item layout whose ConstraintLayout root holds an abbreviation label, a mask view
 * and a rounded thumbnail image. The inflate overloads create the view and pass it to bind. bind
 * resolves the three children once and throws NullPointerException naming the first id it cannot
 * find.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alnolix.midaza.widget.widget_imageview.RoundedImageView;

import midaza.bodyeditor.faceapp.R;

public final class LayoutFilterItemViewBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final AppCompatTextView itemAbbr;

  /**
   * This is typed as plain View and has no cast in bind, so any view class under item_mask is
   * accepted.
   */
  public final View itemMask;

  public final RoundedImageView itemThumb;

  private LayoutFilterItemViewBinding(ConstraintLayout rootView,
      AppCompatTextView itemAbbr, View itemMask,
      RoundedImageView itemThumb) {
    this.rootView = rootView;
    this.itemAbbr = itemAbbr;
    this.itemMask = itemMask;
    this.itemThumb = itemThumb;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static LayoutFilterItemViewBinding inflate(LayoutInflater inflater) {
    // Inflates with no parent and without attaching; the caller adds the root to a hierarchy
    // later.
    return inflate(inflater, null, false);
  }

  public static LayoutFilterItemViewBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The layout is never attached during inflation. A true attachToParent adds it afterwards and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_filter_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutFilterItemViewBinding bind(View rootView) {
    // Each id is stored before its lookup so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.item_abbr;
      AppCompatTextView itemAbbr = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (itemAbbr == null) {
        break missingId;
      }

      id = R.id.item_mask;
      // There is no cast here, so this lookup can fail only by returning null, never by a type
      // mismatch.
      View itemMask = ViewBindings.findChildViewById(rootView, id);
      if (itemMask == null) {
        break missingId;
      }

      id = R.id.item_thumb;
      RoundedImageView itemThumb = (RoundedImageView) ViewBindings.findChildViewById(rootView, id);
      if (itemThumb == null) {
        break missingId;
      }

      // The root is cast only now, after every child is found, so a wrong root type surfaces as
      // ClassCastException only when no child is missing.
      return new LayoutFilterItemViewBinding((ConstraintLayout) rootView, itemAbbr, itemMask,
          itemThumb);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
