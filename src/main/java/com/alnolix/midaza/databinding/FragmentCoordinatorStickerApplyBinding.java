/*
 * Holds typed references to the views of the fragment_coordinator_sticker_apply layout: two bubble
 * layouts, an adjust label, an apply text button and a delete icon. Both inflate methods inflate
 * the layout and pass the result to bind, which also accepts an existing view tree. bind needs all
 * five children, looks them up in declaration order, and throws a NullPointerException naming the
 * first missing id. Unlike layouts whose root doubles as a field, this one casts the root only
 * when the binding is built.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alnolix.midaza.widget.bubble.BubbleLayout;

import midaza.bodyeditor.faceapp.R;

public final class FragmentCoordinatorStickerApplyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BubbleLayout adjustBubbleLayout;

  @NonNull
  public final AppCompatTextView adjustText;

  @NonNull
  public final AppCompatTextView applyBtn;

  @NonNull
  public final BubbleLayout applyBubbleLayout;

  @NonNull
  public final AppCompatImageView deleteIcon;

  private FragmentCoordinatorStickerApplyBinding(@NonNull ConstraintLayout rootView,
      @NonNull BubbleLayout adjustBubbleLayout, @NonNull AppCompatTextView adjustText,
      @NonNull AppCompatTextView applyBtn, @NonNull BubbleLayout applyBubbleLayout,
      @NonNull AppCompatImageView deleteIcon) {
    this.rootView = rootView;
    this.adjustBubbleLayout = adjustBubbleLayout;
    this.adjustText = adjustText;
    this.applyBtn = applyBtn;
    this.applyBubbleLayout = applyBubbleLayout;
    this.deleteIcon = deleteIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCoordinatorStickerApplyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCoordinatorStickerApplyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached and attached afterwards by addView. When
    // attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.fragment_coordinator_sticker_apply, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCoordinatorStickerApplyBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id kept for the error message.
    int id;
    missingId: {
      // The checks go adjust_bubble_layout, adjust_text, apply_btn, apply_bubble_layout,
      // delete_icon. If both adjust_text and delete_icon were missing, the break happens at
      // adjust_text and only that id is reported.
      id = R.id.adjust_bubble_layout;
      BubbleLayout adjustBubbleLayout = (BubbleLayout) ViewBindings.findChildViewById(rootView, id);
      if (adjustBubbleLayout == null) {
        break missingId;
      }

      id = R.id.adjust_text;
      AppCompatTextView adjustText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (adjustText == null) {
        break missingId;
      }

      id = R.id.apply_btn;
      AppCompatTextView applyBtn = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (applyBtn == null) {
        break missingId;
      }

      id = R.id.apply_bubble_layout;
      BubbleLayout applyBubbleLayout = (BubbleLayout) ViewBindings.findChildViewById(rootView, id);
      if (applyBubbleLayout == null) {
        break missingId;
      }

      id = R.id.delete_icon;
      AppCompatImageView deleteIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (deleteIcon == null) {
        break missingId;
      }

      // The root is cast only here, after all five lookups succeed. A missing child is therefore
      // reported before a ClassCastException for a root that is not a ConstraintLayout.
      return new FragmentCoordinatorStickerApplyBinding((ConstraintLayout) rootView,
          adjustBubbleLayout, adjustText, applyBtn, applyBubbleLayout, deleteIcon);
    }
    // id still holds the id whose lookup returned null, and getResourceName expands it into the
    // full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
