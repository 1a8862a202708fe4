/*
 * Binds the cutout_detach_tip_layout view tree, checking that four descendants exist before
 * exposing them as final fields alongside the FrameLayout root. Inflate produces a detached or
 * attached tree and hands it to bind. Bind looks up backdrop_point, backdrop_tip, subject_point
 * and subject_tip in that order and stops at the first one that is absent. A missing view aborts
 * with a NullPointerException naming its resource, so a returned binding has no null fields.
 */
package com.alnolix.midaza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;

import midaza.bodyeditor.faceapp.R;

public final class CutoutDetachTipLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View backdropPoint;

  @NonNull
  public final ConstraintLayout backdropTip;

  @NonNull
  public final FrameLayout detachTipLayout;

  @NonNull
  public final View subjectPoint;

  @NonNull
  public final ConstraintLayout subjectTip;

  private CutoutDetachTipLayoutBinding(@NonNull FrameLayout rootView, @NonNull View backdropPoint,
      @NonNull ConstraintLayout backdropTip, @NonNull FrameLayout detachTipLayout,
      @NonNull View subjectPoint, @NonNull ConstraintLayout subjectTip) {
    this.rootView = rootView;
    this.backdropPoint = backdropPoint;
    this.backdropTip = backdropTip;
    this.detachTipLayout = detachTipLayout;
    this.subjectPoint = subjectPoint;
    this.subjectTip = subjectTip;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CutoutDetachTipLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CutoutDetachTipLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cutout_detach_tip_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CutoutDetachTipLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the error below can name the missing view.
    int id;
    // Any failed lookup breaks out of this labeled block. That skips the constructor call and
    // falls through to the error path, with id still set to the view that was not found.
    missingId: {
      id = R.id.backdrop_point;
      View backdropPoint = ViewBindings.findChildViewById(rootView, id);
      if (backdropPoint == null) {
        break missingId;
      }

      id = R.id.backdrop_tip;
      ConstraintLayout backdropTip = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (backdropTip == null) {
        break missingId;
      }

      // The root itself fills this field, so it needs no lookup and can never be the view reported
      // missing.
      FrameLayout detachTipLayout = (FrameLayout) rootView;

      id = R.id.subject_point;
      View subjectPoint = ViewBindings.findChildViewById(rootView, id);
      if (subjectPoint == null) {
        break missingId;
      }

      id = R.id.subject_tip;
      ConstraintLayout subjectTip = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (subjectTip == null) {
        break missingId;
      }

      return new CutoutDetachTipLayoutBinding((FrameLayout) rootView, backdropPoint, backdropTip,
          detachTipLayout, subjectPoint, subjectTip);
    }
    // For example, if backdrop_tip is absent, id still holds R.id.backdrop_tip and its full
    // resource name is appended to the message. The later views are not checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
