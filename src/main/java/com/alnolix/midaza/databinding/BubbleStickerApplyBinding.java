/*
 * Exposes the bubble_sticker_apply layout through a binding whose only member is its
 * AppCompatTextView root. The inflate overloads differ only in whether a parent is supplied and
 * attached; both hand the resulting view to bind, which checks and casts it.
 */
package com.alnolix.midaza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import midaza.bodyeditor.faceapp.R;

public final class BubbleStickerApplyBinding implements ViewBinding {
  @NonNull
  private final AppCompatTextView rootView;

  private BubbleStickerApplyBinding(@NonNull AppCompatTextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public AppCompatTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static BubbleStickerApplyBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with a null parent and attachToParent false, so the addView branch
    // is never taken on this path.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BubbleStickerApplyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bubble_sticker_apply, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BubbleStickerApplyBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new BubbleStickerApplyBinding((AppCompatTextView) rootView);
  }
}
