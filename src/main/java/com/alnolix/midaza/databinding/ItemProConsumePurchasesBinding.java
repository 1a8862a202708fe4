/*
 * Binds item_pro_consume_purchases, whose root is itself an AppCompatTextView, so getRoot and
 * purchasesTextView return the same view object. The inflate overloads inflate detached,
 * optionally add to the parent, then call bind. bind does no id lookups, so no missing-view error
 * can come from it.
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

public final class ItemProConsumePurchasesBinding implements ViewBinding {
  @NonNull
  private final AppCompatTextView rootView;

  @NonNull
  public final AppCompatTextView purchasesTextView;

  private ItemProConsumePurchasesBinding(@NonNull AppCompatTextView rootView,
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
  public static ItemProConsumePurchasesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProConsumePurchasesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation; attachToParent true with a null parent throws at addView below.
    View root = inflater.inflate(R.layout.item_pro_consume_purchases, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProConsumePurchasesBinding bind(@NonNull View rootView) {
    // An explicit null guard with the parameter name as message; a non-null root of another type
    // instead fails at the cast below with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    AppCompatTextView purchasesTextView = (AppCompatTextView) rootView;

    return new ItemProConsumePurchasesBinding((AppCompatTextView) rootView, purchasesTextView);
  }
}
