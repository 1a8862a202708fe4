/*
 * Binds the pro toolbar layout, exposing a back button, a help image and its frame, a container, a
 * title view and a restore-purchases frame under a ConstraintLayout root. Each inflate overload
 * inflates the layout unattached, optionally adds it to the parent, and passes it to bind. bind
 * resolves the six children in a fixed order. A missing one ends the lookups and is named in a
 * NullPointerException, while a found view of the wrong class throws ClassCastException.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import midaza.bodyeditor.faceapp.R;

public final class LayoutProToolbarBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final AppCompatImageView btnBack;

  public final ImageView ivProHelp;

  public final LinearLayout midazaProContainer;

  public final FrameLayout midazaProHelp;

  public final View midazaProTitle;

  public final FrameLayout restorePurchases;

  private LayoutProToolbarBinding(ConstraintLayout rootView,
      AppCompatImageView btnBack, ImageView ivProHelp,
      LinearLayout midazaProContainer, FrameLayout midazaProHelp,
      View midazaProTitle, FrameLayout restorePurchases) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.ivProHelp = ivProHelp;
    this.midazaProContainer = midazaProContainer;
    this.midazaProHelp = midazaProHelp;
    this.midazaProTitle = midazaProTitle;
    this.restorePurchases = restorePurchases;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static LayoutProToolbarBinding inflate(LayoutInflater inflater) {
    // Uses no parent, so the root is returned detached.
    return inflate(inflater, null, false);
  }

  public static LayoutProToolbarBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false. Attachment happens through addView only when attachToParent is
    // true, and then parent must be non-null.
    View root = inflater.inflate(R.layout.layout_pro_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutProToolbarBinding bind(View rootView) {
    // Each id is stored before its lookup so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.btn_back;
      // This is the first of six ordered lookups; if several ids are absent, only the earliest in
      // this order is reported.
      AppCompatImageView btnBack = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.iv_pro_help;
      ImageView ivProHelp = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivProHelp == null) {
        break missingId;
      }

      id = R.id.midaza_pro_container;
      LinearLayout midazaProContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (midazaProContainer == null) {
        break missingId;
      }

      id = R.id.midaza_pro_help;
      FrameLayout midazaProHelp = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (midazaProHelp == null) {
        break missingId;
      }

      id = R.id.midaza_pro_title;
      // There is no cast here. midazaProTitle is typed as plain View, so any view type under
      // midaza_pro_title is accepted.
      View midazaProTitle = ViewBindings.findChildViewById(rootView, id);
      if (midazaProTitle == null) {
        break missingId;
      }

      id = R.id.restore_purchases;
      // This is the last lookup, so reaching the constructor means all six children are non-null.
      FrameLayout restorePurchases = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (restorePurchases == null) {
        break missingId;
      }

      // The root is cast only here, so a root of another type throws ClassCastException after
      // every child has been found.
      return new LayoutProToolbarBinding((ConstraintLayout) rootView, btnBack, ivProHelp,
          midazaProContainer, midazaProHelp, midazaProTitle, restorePurchases);
    }
    // id holds the lookup that failed. For example, a missing restore_purchases yields a message
    // ending in id/restore_purchases.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
