/*
 * Binds the item_makeup_none layout, whose root is a FrameLayout. inflate creates the tree and
 * optionally attaches it, and bind resolves four children by id and wraps them with the root. The
 * root is also exposed as itemContainer. Two of the fields are plain View, so any view class with
 * those ids satisfies bind; only a missing id makes it throw.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alnolix.midaza.R;

import androidx.viewbinding.ViewBinding;

public final class ItemMakeupNoneBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed as plain View, so bind casts nothing for it and accepts any view class with this id.
   */
  @NonNull
  public final View itemBackground;

  /**
   * The root FrameLayout itself, the same object that getRoot returns.
   */
  @NonNull
  public final FrameLayout itemContainer;

  @NonNull
  public final ConstraintLayout itemContent;

  @NonNull
  public final ConstraintLayout itemContentWrapper;

  @NonNull
  public final View itemOverlayer;

  private ItemMakeupNoneBinding(@NonNull FrameLayout rootView, @NonNull View itemBackground,
      @NonNull FrameLayout itemContainer, @NonNull ConstraintLayout itemContent,
      @NonNull ConstraintLayout itemContentWrapper, @NonNull View itemOverlayer) {
    this.rootView = rootView;
    this.itemBackground = itemBackground;
    this.itemContainer = itemContainer;
    this.itemContent = itemContent;
    this.itemContentWrapper = itemContentWrapper;
    this.itemOverlayer = itemOverlayer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMakeupNoneBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the caller must add the returned root to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMakeupNoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Any given parent only shapes the layout params; attaching is left to the addView below.
    View root = inflater.inflate(R.layout.item_makeup_none, parent, false);
    // A true flag needs a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMakeupNoneBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // A break leaves this block for the throw, with id naming the view that was not found.
    missingId: {
      id = R.id.item_background;
      // No cast follows this lookup, so only absence of item_background can fail it.
      View itemBackground = ViewBindings.findChildViewById(rootView, R.id.item_background);
      if (itemBackground == null) {
        break missingId;
      }

      // The root is cast without touching id; a root that is not a FrameLayout throws
      // ClassCastException instead of the missing-view message.
      FrameLayout itemContainer = (FrameLayout) rootView;

      id = R.id.item_content;
      ConstraintLayout itemContent = (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.item_content);
      if (itemContent == null) {
        break missingId;
      }

      id = R.id.item_content_wrapper;
      ConstraintLayout itemContentWrapper = (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.item_content_wrapper);
      if (itemContentWrapper == null) {
        break missingId;
      }

      id = R.id.item_overlayer;
      View itemOverlayer = ViewBindings.findChildViewById(rootView, R.id.item_overlayer);
      if (itemOverlayer == null) {
        break missingId;
      }

      // Reached only after all four lookups succeeded; the root is passed both as rootView and as
      // itemContainer.
      return new ItemMakeupNoneBinding((FrameLayout) rootView, itemBackground, itemContainer,
          itemContent, itemContentWrapper, itemOverlayer);
    }
    // Example: if item_content exists but item_content_wrapper does not, id holds
    // R.id.item_content_wrapper and item_overlayer is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
