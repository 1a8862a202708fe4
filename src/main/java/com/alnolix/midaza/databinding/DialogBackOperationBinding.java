/*
 * Wraps a dialog layout whose root is a ConstraintLayout, holding direct references to its
 * btn_discard and btn_startover children and to the root itself. Either inflate method builds the
 * layout unattached, adds it to the parent only if asked, and then hands it to bind. bind looks up
 * each required child and throws NullPointerException naming the first one not found.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alnolix.midaza.R;

import androidx.viewbinding.ViewBinding;

public final class DialogBackOperationBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ConstraintLayout btnDiscard;

  public final ConstraintLayout btnStartover;

  public final ConstraintLayout guidePageContainer;

  private DialogBackOperationBinding(ConstraintLayout rootView, ConstraintLayout btnDiscard,
      ConstraintLayout btnStartover, ConstraintLayout guidePageContainer) {
    this.rootView = rootView;
    this.btnDiscard = btnDiscard;
    this.btnStartover = btnStartover;
    this.guidePageContainer = guidePageContainer;
  }

  public static DialogBackOperationBinding bind(View view) {
    // Tracks the id of the view being looked up so the error can name the missing one.
    int id;
    // A null lookup skips the rest of this labeled block and falls through to the throw below,
    // with id still set to that lookup's id; btn_discard is checked before btn_startover.
    missingId: {
      id = R.id.btn_discard;
      ConstraintLayout btnDiscard = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.btn_discard);
      if (btnDiscard != null) {
        id = R.id.btn_startover;
        ConstraintLayout btnStartover = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.btn_startover);
        if (btnStartover != null) {
          // guidePageContainer is the root view itself rather than a looked-up child, so it is the
          // same object getRoot returns.
          ConstraintLayout guidePageContainer = (ConstraintLayout) view;
          return new DialogBackOperationBinding((ConstraintLayout) view, btnDiscard, btnStartover,
              guidePageContainer);
        }
      }
    }
    String resourceName = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }

  public static DialogBackOperationBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DialogBackOperationBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached so that the returned view is the layout root rather
    // than parent; parent may be null only when attachToParent is false.
    View root = inflater.inflate(R.layout.dialog_back_operation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
