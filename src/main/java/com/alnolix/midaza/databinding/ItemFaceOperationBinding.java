/*
 * Binds the face operation item layout, whose FrameLayout root doubles as operationContainer and
 * holds one text view for the operation name. inflate loads the layout and passes it to bind.
 * Because there is only one lookup, bind checks it directly and throws straight away instead of
 * using a labelled block.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import midaza.bodyeditor.faceapp.R;

public final class ItemFaceOperationBinding implements ViewBinding {
  /**
   * The same view that is stored in operationContainer.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout operationContainer;

  @NonNull
  public final AppCompatTextView tvOperationName;

  private ItemFaceOperationBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout operationContainer, @NonNull AppCompatTextView tvOperationName) {
    this.rootView = rootView;
    this.operationContainer = operationContainer;
    this.tvOperationName = tvOperationName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFaceOperationBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns an unattached root whose layout params are not generated by any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFaceOperationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is attached by addView below, which requires a non-null parent when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.item_face_operation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFaceOperationBinding bind(@NonNull View rootView) {
    // Casting first means a root that is not a FrameLayout throws ClassCastException before the
    // name lookup runs.
    FrameLayout operationContainer = (FrameLayout) rootView;

    int id = R.id.tv_operation_name;
    AppCompatTextView tvOperationName = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
    if (tvOperationName == null) {
      // tv_operation_name is the only required child, so the message can name only that resource.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new ItemFaceOperationBinding((FrameLayout) rootView, operationContainer, tvOperationName
    );
  }
}
