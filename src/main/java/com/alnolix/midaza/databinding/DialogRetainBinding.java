/*
 * Binds a dialog layout with a constraint-layout root holding a cancel button, an enable button, a
 * text view and an icon to typed fields. Both inflate overloads inflate the layout and pass its
 * root to bind. bind looks up each child by id in a fixed order and either builds the binding or
 * throws, naming the first id not found. The root itself also serves as retainContainer.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * A view containing an image, a description text box, and two buttons
 */
public final class DialogRetainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout btnCancel;

  @NonNull
  public final FrameLayout btnEnable;

  @NonNull
  public final TextView content;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final ConstraintLayout retainContainer;

  private DialogRetainBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout btnCancel,
      @NonNull FrameLayout btnEnable, @NonNull TextView content, @NonNull ImageView ivIcon,
      @NonNull ConstraintLayout retainContainer) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnEnable = btnEnable;
    this.content = content;
    this.ivIcon = ivIcon;
    this.retainContainer = retainContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRetainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRetainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false so the returned view is the layout root rather than the
    // parent, while the parent still supplies layout params; attaching is then done by hand.
    View root = inflater.inflate(com.alnolix.midaza.R.layout.dialog_retain, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRetainBinding bind(@NonNull View rootView) {
    // On a missing child, id holds the id that was not found.
    int id;
    // Each step assigns id before its lookup, so a break out of this block leaves id at the view
    // that was absent; the code after the block runs only on that path.
    missingId: {
      id = com.alnolix.midaza.R.id.btn_cancel;
      FrameLayout btnCancel = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = com.alnolix.midaza.R.id.btn_enable;
      FrameLayout btnEnable = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (btnEnable == null) {
        break missingId;
      }

      id = com.alnolix.midaza.R.id.content;
      TextView content = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = com.alnolix.midaza.R.id.iv_icon;
      ImageView ivIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      // The root doubles as retainContainer, so this field and getRoot() return the same object.
      ConstraintLayout retainContainer = (ConstraintLayout) rootView;

      return new DialogRetainBinding((ConstraintLayout) rootView, btnCancel, btnEnable, content,
          ivIcon, retainContainer);
    }
    // The id is turned into a resource name only on failure, giving a readable message in the
    // thrown NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
