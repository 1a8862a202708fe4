/*
 * Binds the fragment_bottom_skin_foundation layout to typed fields. inflate builds the view tree
 * from the layout resource, optionally adds it to a parent, and hands the root to bind. bind looks
 * up each required child by id and passes all of them to the private constructor. The resulting
 * object holds only final references, so callers read widgets through its fields instead of
 * repeating id lookups. A layout lacking any expected id fails in bind with an exception that
 * names the first such id.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.alnolix.midaza.R;

import androidx.viewbinding.ViewBinding;

/**
 * Instances exist only through inflate or bind, since the constructor is private; once
 * construction succeeds, every public field is final and non-null.
 */
public final class FragmentBottomSkinFoundationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the same object as the root view, because bind casts the root itself rather than
   * searching for a child.
   */
  @NonNull
  public final ConstraintLayout controlFragment;

  @NonNull
  public final ConstraintLayout foundationEditLayout;

  @NonNull
  public final AppCompatImageView iconBrush;

  @NonNull
  public final AppCompatImageView iconEraser;

  @NonNull
  public final ConstraintLayout layoutBottomToolbar;

  @NonNull
  public final ConstraintLayout layoutBrush;

  @NonNull
  public final ConstraintLayout layoutEraser;

  @NonNull
  public final RecyclerView skinFoundationList;

  @NonNull
  public final AppCompatTextView textBrush;

  @NonNull
  public final AppCompatTextView textEraser;

  @NonNull
  public final AppCompatTextView tvGuideName;

  /**
   * Receives views that bind has already found and cast, and only stores them, so every non-null
   * guarantee comes from bind.
   */
  private FragmentBottomSkinFoundationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout controlFragment, @NonNull ConstraintLayout foundationEditLayout,
      @NonNull AppCompatImageView iconBrush, @NonNull AppCompatImageView iconEraser,
      @NonNull ConstraintLayout layoutBottomToolbar, @NonNull ConstraintLayout layoutBrush,
      @NonNull ConstraintLayout layoutEraser, @NonNull RecyclerView skinFoundationList,
      @NonNull AppCompatTextView textBrush, @NonNull AppCompatTextView textEraser,
      @NonNull AppCompatTextView tvGuideName) {
    this.rootView = rootView;
    this.controlFragment = controlFragment;
    this.foundationEditLayout = foundationEditLayout;
    this.iconBrush = iconBrush;
    this.iconEraser = iconEraser;
    this.layoutBottomToolbar = layoutBottomToolbar;
    this.layoutBrush = layoutBrush;
    this.layoutEraser = layoutEraser;
    this.skinFoundationList = skinFoundationList;
    this.textBrush = textBrush;
    this.textEraser = textEraser;
    this.tvGuideName = tvGuideName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the layout's top view, the one a caller places into a view hierarchy.
    return rootView;
  }

  @NonNull
  public static FragmentBottomSkinFoundationBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the root gets no layout params from a parent and
    // stays detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBottomSkinFoundationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params suited to it; attaching is
    // always false here and is done by the explicit addView below.
    View root = inflater.inflate(R.layout.fragment_bottom_skin_foundation, parent, false);
    // A true flag needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate paths end in bind, so an inflated tree gets the same id checks as a root
    // supplied from elsewhere.
    return bind(root);
  }

  @NonNull
  public static FragmentBottomSkinFoundationBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // A break from this labeled block skips the return and lands on the throw below, with id still
    // holding the lookup that failed.
    missingId: {
      // The root itself is cast, so a root of another type fails here with a ClassCastException
      // rather than the missing-view message.
      ConstraintLayout controlFragment = (ConstraintLayout) rootView;

      id = R.id.foundation_edit_layout;
      // findChildViewById searches below the root; a view with the right id but another class
      // fails on the cast, not through the null check.
      ConstraintLayout foundationEditLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.foundation_edit_layout);
      if (foundationEditLayout == null) {
        break missingId;
      }

      id = R.id.icon_brush;
      AppCompatImageView iconBrush = (AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.icon_brush);
      if (iconBrush == null) {
        break missingId;
      }

      id = R.id.icon_eraser;
      AppCompatImageView iconEraser = (AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.icon_eraser);
      if (iconEraser == null) {
        break missingId;
      }

      id = R.id.layout_bottom_toolbar;
      ConstraintLayout layoutBottomToolbar = (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.layout_bottom_toolbar);
      if (layoutBottomToolbar == null) {
        break missingId;
      }

      id = R.id.layout_brush;
      ConstraintLayout layoutBrush = (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.layout_brush);
      if (layoutBrush == null) {
        break missingId;
      }

      id = R.id.layout_eraser;
      ConstraintLayout layoutEraser = (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.layout_eraser);
      if (layoutEraser == null) {
        break missingId;
      }

      id = R.id.skin_foundation_list;
      RecyclerView skinFoundationList = (RecyclerView) ViewBindings.findChildViewById(rootView, R.id.skin_foundation_list);
      if (skinFoundationList == null) {
        break missingId;
      }

      id = R.id.text_brush;
      AppCompatTextView textBrush = (AppCompatTextView) ViewBindings.findChildViewById(rootView, R.id.text_brush);
      if (textBrush == null) {
        break missingId;
      }

      id = R.id.text_eraser;
      AppCompatTextView textEraser = (AppCompatTextView) ViewBindings.findChildViewById(rootView, R.id.text_eraser);
      if (textEraser == null) {
        break missingId;
      }

      id = R.id.tv_guide_name;
      AppCompatTextView tvGuideName = (AppCompatTextView) ViewBindings.findChildViewById(rootView, R.id.tv_guide_name);
      if (tvGuideName == null) {
        break missingId;
      }

      // Reached only when all ten lookups found their views; the root is cast again for the
      // private rootView field.
      return new FragmentBottomSkinFoundationBinding((ConstraintLayout) rootView, controlFragment,
          foundationEditLayout, iconBrush, iconEraser, layoutBottomToolbar, layoutBrush,
          layoutEraser, skinFoundationList, textBrush, textEraser, tvGuideName);
    }
    // Example: if icon_brush exists but icon_eraser does not, id equals R.id.icon_eraser when the
    // break fires, and the message ends with that id's full resource name; later lookups are never
    // tried, so only the first absent view is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
