/*
 * Exposes the item_makeup_menu_layout views: a ConstraintLayout root, a background image, a title
 * and an unlock icon. Both inflate overloads build the tree and pass it to bind. bind takes the
 * root directly, finds the three children by ID in order, and throws on the first that is absent,
 * so a returned binding has no null field.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alnolix.midaza.widget.widget_imageview.RippleImageView;

import midaza.bodyeditor.faceapp.R;

/**
 * A view binding representing layout file 'item_makeup_menu_layout.xml'
 */
public final class ItemMakeupMenuLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is the same ConstraintLayout as rootView, taken from the root rather than found by ID.
   */
  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final RippleImageView menuBackground;

  @NonNull
  public final AppCompatTextView menuTitle;

  @NonNull
  public final AppCompatImageView unlockLogo;

  private ItemMakeupMenuLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout layout, @NonNull RippleImageView menuBackground,
      @NonNull AppCompatTextView menuTitle, @NonNull AppCompatImageView unlockLogo) {
    this.rootView = rootView;
    this.layout = layout;
    this.menuBackground = menuBackground;
    this.menuTitle = menuTitle;
    this.unlockLogo = unlockLogo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMakeupMenuLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMakeupMenuLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here. The branch below does it with addView, which throws if
    // attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.item_makeup_menu_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMakeupMenuLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root cannot be found with findChildViewById, which skips the view it starts from, so
      // it is cast directly. A non-ConstraintLayout root throws ClassCastException here.
      ConstraintLayout layout = (ConstraintLayout) rootView;

      id = R.id.menu_background;
      RippleImageView menuBackground = (RippleImageView) ViewBindings.findChildViewById(rootView, id);
      if (menuBackground == null) {
        break missingId;
      }

      id = R.id.menu_title;
      AppCompatTextView menuTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (menuTitle == null) {
        break missingId;
      }

      // This is the last lookup, so a missing unlock_logo is reported only when menu_background
      // and menu_title are both present.
      id = R.id.unlock_logo;
      AppCompatImageView unlockLogo = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (unlockLogo == null) {
        break missingId;
      }

      return new ItemMakeupMenuLayoutBinding((ConstraintLayout) rootView, layout, menuBackground,
          menuTitle, unlockLogo);
    }
    // id holds the first ID that was not found, for example R.id.menu_title if only the title is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
