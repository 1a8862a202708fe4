/*
 * Binds the create-preset input layout, a ConstraintLayout root with one EditText reachable as
 * etInput. Callers either inflate it here, optionally adding it to a parent, or pass an existing
 * root to bind. Either way the holder exists only once et_input has been found.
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

public final class LayoutDialogFacePresetCreateInputBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final EditText etInput;

  /**
   * Only bind calls this, after the lookup has succeeded, so etInput is never null in a built
   * instance.
   */
  private LayoutDialogFacePresetCreateInputBinding(ConstraintLayout rootView,
      EditText etInput) {
    this.rootView = rootView;
    this.etInput = etInput;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static LayoutDialogFacePresetCreateInputBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LayoutDialogFacePresetCreateInputBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent is handed to the inflater for layout params but not attached there; the addView
    // below is the only attach step.
    View root = inflater.inflate(R.layout.layout_dialog_face_preset_create_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutDialogFacePresetCreateInputBinding bind(View rootView) {
    // A missing view breaks out with its id set for the error below.
    int id;
    missingId: {
      id = R.id.et_input;
      EditText etInput = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (etInput == null) {
        break missingId;
      }

      return new LayoutDialogFacePresetCreateInputBinding((ConstraintLayout) rootView, etInput);
    }
    // getResourceName turns the numeric id into a full name of the form package:id/et_input for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
