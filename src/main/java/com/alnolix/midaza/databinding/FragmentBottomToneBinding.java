/*
 * Wraps fragment_bottom_tone, a ConstraintLayout root that also serves as contentContainer. It
 * holds an edit layout, a brush group and an eraser group (each a ConstraintLayout, an icon and a
 * text label), and a RecyclerView. bind checks eight child IDs in a fixed order and builds the
 * binding only when all are present. Otherwise it throws, naming the first ID that returned null.
 * Both inflate overloads produce an unattached view tree, attach it to parent on request, and
 * finish in bind.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import midaza.bodyeditor.faceapp.R;

public final class FragmentBottomToneBinding implements ViewBinding {

  private final ConstraintLayout rootView;

  /**
   * The same instance as rootView. bind obtains it by casting the root, not by looking up a child.
   */
  public final ConstraintLayout contentContainer;

  public final ConstraintLayout editLayout;

  /**
   * Paired with iconEraser, layoutBrush/layoutEraser and textBrush/textEraser. bind checks both
   * icons first, then both layouts, then the list, then both texts.
   */
  public final AppCompatImageView iconBrush;

  public final AppCompatImageView iconEraser;

  public final ConstraintLayout layoutBrush;

  public final ConstraintLayout layoutEraser;

  public final RecyclerView rvList;

  public final AppCompatTextView textBrush;

  public final AppCompatTextView textEraser;

  private FragmentBottomToneBinding(ConstraintLayout rootView,
      ConstraintLayout contentContainer, ConstraintLayout editLayout, AppCompatImageView iconBrush,
      AppCompatImageView iconEraser, ConstraintLayout layoutBrush,
      ConstraintLayout layoutEraser, RecyclerView rvList, AppCompatTextView textBrush,
      AppCompatTextView textEraser) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.editLayout = editLayout;
    this.iconBrush = iconBrush;
    this.iconEraser = iconEraser;
    this.layoutBrush = layoutBrush;
    this.layoutEraser = layoutEraser;
    this.rvList = rvList;
    this.textBrush = textBrush;
    this.textEraser = textEraser;
  }

  public static FragmentBottomToneBinding bind(View rootView) {
    // Cast before any child lookup, so a root that is not a ConstraintLayout fails here with
    // ClassCastException instead of the missing-view message.
    ConstraintLayout contentContainer = (ConstraintLayout) rootView;

    // Reassigned before every lookup, so after an early exit it names the view that was not found.
    int id;
    missingId: {
      // Order: edit_layout, icon_brush, icon_eraser, layout_brush, layout_eraser, rv_list,
      // text_brush, text_eraser. Example: if text_eraser is the only missing view, seven lookups
      // succeed, the eighth returns null, and id leaves the block as R.id.text_eraser.
      id = R.id.edit_layout;
      ConstraintLayout editLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (editLayout != null) {
        id = R.id.icon_brush;
        AppCompatImageView iconBrush = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
        if (iconBrush != null) {
          id = R.id.icon_eraser;
          AppCompatImageView iconEraser = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
          if (iconEraser != null) {
            id = R.id.layout_brush;
            ConstraintLayout layoutBrush = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (layoutBrush != null) {
              id = R.id.layout_eraser;
              ConstraintLayout layoutEraser = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
              if (layoutEraser != null) {
                id = R.id.rv_list;
                RecyclerView rvList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
                if (rvList != null) {
                  id = R.id.text_brush;
                  AppCompatTextView textBrush = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
                  if (textBrush != null) {
                    id = R.id.text_eraser;
                    AppCompatTextView textEraser = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
                    if (textEraser != null) {
                      // Five constructor parameters are ConstraintLayouts (rootView,
                      // contentContainer, editLayout, layoutBrush, layoutEraser), so argument
                      // order alone decides which field gets which view.
                      return new FragmentBottomToneBinding((ConstraintLayout) rootView,
                          contentContainer, editLayout, iconBrush, iconEraser, layoutBrush, layoutEraser, rvList, textBrush, textEraser);
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
    // For the text_eraser example, the message ends in id/text_eraser.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static FragmentBottomToneBinding inflate(LayoutInflater inflater) {
    // Passing a null parent means no container supplies layout parameters, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  public static FragmentBottomToneBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflated with false so that only the explicit addView below attaches the view. That call
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_bottom_tone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  public ConstraintLayout getRoot() {
    // Returns the same instance that contentContainer refers to.
    return rootView;
  }
}
