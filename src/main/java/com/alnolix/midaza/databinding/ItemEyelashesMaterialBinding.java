/*
 * Binds the eyelashes material item layout, a container view and a rounded thumbnail inside a
 * ConstraintLayout root. Both inflate overloads inflate the layout and call bind. bind resolves
 * the children by id, item_container first and then iv_thumb, and throws a NullPointerException
 * that names the first one that is absent. Otherwise it constructs the binding from the three
 * views.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.alnolix.midaza.widget.widget_imageview.RoundedImageView;

import midaza.bodyeditor.faceapp.R;

public final class ItemEyelashesMaterialBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This view is looked up among the root's descendants, so it is not the same object as rootView.
   */
  @NonNull
  public final ConstraintLayout itemContainer;

  @NonNull
  public final RoundedImageView ivThumb;

  private ItemEyelashesMaterialBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout itemContainer, @NonNull RoundedImageView ivThumb) {
    this.rootView = rootView;
    this.itemContainer = itemContainer;
    this.ivThumb = ivThumb;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEyelashesMaterialBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces an unattached root with no layout params taken from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEyelashesMaterialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies only layout params here; addView below needs it to be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_eyelashes_material, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEyelashesMaterialBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block routes both failed lookups to the single throw below, with id naming the
    // view that was missing.
    missingId: {
      id = R.id.item_container;
      ConstraintLayout itemContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (itemContainer == null) {
        break missingId;
      }

      id = R.id.iv_thumb;
      RoundedImageView ivThumb = (RoundedImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivThumb == null) {
        break missingId;
      }

      // The cast to ConstraintLayout happens last, so a root of another type throws
      // ClassCastException only after both children have been found.
      return new ItemEyelashesMaterialBinding((ConstraintLayout) rootView, itemContainer, ivThumb);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
