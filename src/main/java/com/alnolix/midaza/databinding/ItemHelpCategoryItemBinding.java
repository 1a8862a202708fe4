/*
 * Binds the item_help_category_item layout, whose root is an ExpandableLayout holding an arrow
 * button, a title container, title text, a divider and a LinearLayout. bind resolves each child by
 * id in field order and throws, naming the id, on the first one not found. The expandableLayout
 * field is the root itself, so expandableLayout and getRoot() refer to one object.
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
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alnolix.midaza.widget.expandableLayout.ExpandableLayout;

import midaza.bodyeditor.faceapp.R;

public final class ItemHelpCategoryItemBinding implements ViewBinding {
  /**
   * The root's type is the project's ExpandableLayout, so getRoot returns that type directly and
   * callers need no cast.
   */
  @NonNull
  private final ExpandableLayout rootView;

  @NonNull
  public final AppCompatImageButton btnItemArrow;

  @NonNull
  public final View divideLine;

  @NonNull
  public final LinearLayout expandLayout;

  @NonNull
  public final ExpandableLayout expandableLayout;

  @NonNull
  public final ConstraintLayout layoutTitleContainer;

  @NonNull
  public final TextView tvItemTitle;

  private ItemHelpCategoryItemBinding(@NonNull ExpandableLayout rootView,
      @NonNull AppCompatImageButton btnItemArrow, @NonNull View divideLine,
      @NonNull LinearLayout expandLayout, @NonNull ExpandableLayout expandableLayout,
      @NonNull ConstraintLayout layoutTitleContainer, @NonNull TextView tvItemTitle) {
    this.rootView = rootView;
    this.btnItemArrow = btnItemArrow;
    this.divideLine = divideLine;
    this.expandLayout = expandLayout;
    this.expandableLayout = expandableLayout;
    this.layoutTitleContainer = layoutTitleContainer;
    this.tvItemTitle = tvItemTitle;
  }

  @Override
  @NonNull
  public ExpandableLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHelpCategoryItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHelpCategoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so inflate returns the ExpandableLayout root that bind expects rather
    // than the parent.
    View root = inflater.inflate(R.layout.item_help_category_item, parent, false);
    // addView needs a non-null parent here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHelpCategoryItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.btn_item_arrow;
      AppCompatImageButton btnItemArrow = (AppCompatImageButton) ViewBindings.findChildViewById(rootView, id);
      if (btnItemArrow == null) {
        break missingId;
      }

      id = R.id.divide_line;
      View divideLine = ViewBindings.findChildViewById(rootView, id);
      if (divideLine == null) {
        break missingId;
      }

      // expandLayout is the LinearLayout child found by id. It is distinct from expandableLayout,
      // which is the root taken below.
      id = R.id.expandLayout;
      LinearLayout expandLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (expandLayout == null) {
        break missingId;
      }

      // No lookup is made for the root, so this step cannot break out. The cast throws
      // ClassCastException if bind was given a view of another type.
      ExpandableLayout expandableLayout = (ExpandableLayout) rootView;

      id = R.id.layout_title_container;
      ConstraintLayout layoutTitleContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutTitleContainer == null) {
        break missingId;
      }

      id = R.id.tv_item_title;
      TextView tvItemTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvItemTitle == null) {
        break missingId;
      }

      return new ItemHelpCategoryItemBinding((ExpandableLayout) rootView, btnItemArrow, divideLine,
          expandLayout, expandableLayout, layoutTitleContainer, tvItemTitle);
    }
    // Reached only through a break, so id is the lookup that returned null. For example, a missing
    // divide_line leaves id at R.id.divide_line, and the message ends with that resource's full
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
