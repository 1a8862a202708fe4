/*
 * Holds typed references to the ConstraintLayout root of the fragment_auto_remove_result_edit
 * layout and seven views inside it: two FrameLayouts, two ImageViews, two AppCompatTextViews and a
 * nested ConstraintLayout. Callers either call inflate, which builds the tree and hands it to
 * bind, or call bind on a tree they already have. bind looks up the seven views in a fixed order.
 * It either returns a holder with every field set or throws, naming the first view it could not
 * find.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import midaza.bodyeditor.faceapp.R;

public final class FragmentAutoRemoveResultEditBinding implements ViewBinding {
  /**
   * Root of the tree, which getRoot returns; bind fills it by casting the view it was given, so a
   * root that is not a ConstraintLayout fails with ClassCastException.
   */
  private final ConstraintLayout rootView;

  public final ImageView brushIcon;

  public final FrameLayout brushLayout;

  public final AppCompatTextView brushName;

  public final ConstraintLayout editMenuLayout;

  public final ImageView eraserIcon;

  public final FrameLayout eraserLayout;

  public final AppCompatTextView eraserName;

  private FragmentAutoRemoveResultEditBinding(ConstraintLayout rootView,
      ImageView brushIcon, FrameLayout brushLayout,
      AppCompatTextView brushName, ConstraintLayout editMenuLayout,
      ImageView eraserIcon, FrameLayout eraserLayout,
      AppCompatTextView eraserName) {
    this.rootView = rootView;
    this.brushIcon = brushIcon;
    this.brushLayout = brushLayout;
    this.brushName = brushName;
    this.editMenuLayout = editMenuLayout;
    this.eraserIcon = eraserIcon;
    this.eraserLayout = eraserLayout;
    this.eraserName = eraserName;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent, so the root gets no layout params from a parent and stays detached; the caller
   * must add getRoot() to a hierarchy itself.
   */
  public static FragmentAutoRemoveResultEditBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentAutoRemoveResultEditBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so parent only supplies layout params; attaching
    // is done next by addView, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_auto_remove_result_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentAutoRemoveResultEditBinding bind(View rootView) {
    // Holds the id of the lookup in progress, so after a break it names the view that failed; if
    // brush_icon and eraser_name are both absent, only brush_icon is reported because it is
    // checked first.
    int id;
    missingId: {
      id = R.id.brush_icon;
      // findChildViewById searches the views below rootView; if the view found has another class,
      // the cast throws ClassCastException before the null check runs.
      ImageView brushIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (brushIcon == null) {
        break missingId;
      }

      id = R.id.brush_layout;
      FrameLayout brushLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (brushLayout == null) {
        break missingId;
      }

      id = R.id.brush_name;
      AppCompatTextView brushName = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (brushName == null) {
        break missingId;
      }

      id = R.id.edit_menu_layout;
      ConstraintLayout editMenuLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (editMenuLayout == null) {
        break missingId;
      }

      id = R.id.eraser_icon;
      ImageView eraserIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (eraserIcon == null) {
        break missingId;
      }

      id = R.id.eraser_layout;
      FrameLayout eraserLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (eraserLayout == null) {
        break missingId;
      }

      id = R.id.eraser_name;
      AppCompatTextView eraserName = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (eraserName == null) {
        break missingId;
      }

      return new FragmentAutoRemoveResultEditBinding((ConstraintLayout) rootView, brushIcon,
          brushLayout, brushName, editMenuLayout, eraserIcon, eraserLayout, eraserName);
    }
    // Reached only through a break; getResourceName turns the numeric id into a readable name of
    // the form package:id/brush_icon for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
