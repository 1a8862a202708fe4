/*
 * Binds item_selected_filter, a thumbnail tile with a delete button. The inflate overloads inflate
 * detached, optionally attach, and call bind. bind checks btn_delete, item_container and iv_thumb
 * in that order and throws naming the first one missing. item_container is looked up among the
 * root's descendants, so it is a separate view from the root returned by getRoot.
 */
package com.alnolix.midaza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;

import com.alnolix.midaza.widget.widget_imageview.RoundedImageView;

import midaza.bodyeditor.faceapp.R;

public final class ItemSelectedFilterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnDelete;

  /**
   * Distinct from rootView: it is a descendant found by id, not the root.
   */
  @NonNull
  public final ConstraintLayout itemContainer;

  @NonNull
  public final RoundedImageView ivThumb;

  /**
   * Private; reached only through bind after each view is non-null.
   */
  private ItemSelectedFilterBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnDelete, @NonNull ConstraintLayout itemContainer,
      @NonNull RoundedImageView ivThumb) {
    this.rootView = rootView;
    this.btnDelete = btnDelete;
    this.itemContainer = itemContainer;
    this.ivThumb = ivThumb;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSelectedFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSelectedFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation followed by a manual addView; true with a null parent throws.
    View root = inflater.inflate(R.layout.item_selected_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSelectedFilterBinding bind(@NonNull View rootView) {
    // Leaving the block means a required view is missing; id holds its resource id.
    int id;
    missingId: {
      // Lookup order decides which id is reported when several are missing: btn_delete is checked
      // first.
      id = R.id.btn_delete;
      ImageView btnDelete = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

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

      // The root is cast only after all three lookups succeed; a wrong root type then fails with
      // ClassCastException.
      return new ItemSelectedFilterBinding((ConstraintLayout) rootView, btnDelete, itemContainer,
          ivThumb);
    }
    // Example: with btn_delete present but item_container missing, id holds item_container's value
    // at the break and that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
