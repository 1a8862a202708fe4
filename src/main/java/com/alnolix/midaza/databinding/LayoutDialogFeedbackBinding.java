/*
 * Wraps the feedback dialog layout, exposing its single EditText as feedbackEt next to the
 * ConstraintLayout root. Both inflate paths end in bind, which requires feedback_et to exist and
 * otherwise throws with the id's resource name.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.constraintlayout.widget.ConstraintLayout;

import midaza.bodyeditor.faceapp.R;

public final class LayoutDialogFeedbackBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final EditText feedbackEt;

  /**
   * Private, so instances come only from bind once feedbackEt has been found.
   */
  private LayoutDialogFeedbackBinding(ConstraintLayout rootView,
      EditText feedbackEt) {
    this.rootView = rootView;
    this.feedbackEt = feedbackEt;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static LayoutDialogFeedbackBinding inflate(LayoutInflater inflater) {
    // Passes a null parent, so nothing is attached and the root's layout attributes are not
    // resolved against any container.
    return inflate(inflater, null, false);
  }

  public static LayoutDialogFeedbackBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_dialog_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutDialogFeedbackBinding bind(View rootView) {
    // A missing view breaks out with its id set for the error below.
    int id;
    missingId: {
      id = R.id.feedback_et;
      EditText feedbackEt = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (feedbackEt == null) {
        break missingId;
      }

      return new LayoutDialogFeedbackBinding((ConstraintLayout) rootView, feedbackEt);
    }
    // getResourceName itself throws Resources.NotFoundException if the id is unknown to these
    // resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
