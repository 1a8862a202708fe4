/*
 * Binds the pro_no_purchases layout, whose root is itself the only view, an AppCompatTextView.
 * bind() needs no child lookups, so purchasesTextView and getRoot() return the same view.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import midaza.bodyeditor.faceapp.R;

public final class ProNoPurchasesBinding implements ViewBinding {
  @NonNull
  private final AppCompatTextView rootView;

  @NonNull
  public final AppCompatTextView purchasesTextView;

  private ProNoPurchasesBinding(@NonNull AppCompatTextView rootView,
      @NonNull AppCompatTextView purchasesTextView) {
    this.rootView = rootView;
    this.purchasesTextView = purchasesTextView;
  }

  @Override
  @NonNull
  public AppCompatTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ProNoPurchasesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProNoPurchasesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attachToParent as false leaves attaching to the explicit addView, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.pro_no_purchases, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProNoPurchasesBinding bind(@NonNull View rootView) {
    // With no id lookups that could fail, this explicit check is the only null guard, and a null
    // root throws with the message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout root is not an AppCompatTextView.
    AppCompatTextView purchasesTextView = (AppCompatTextView) rootView;

    return new ProNoPurchasesBinding((AppCompatTextView) rootView, purchasesTextView);
  }
}
