/*
 * Binds the edit-preset input layout, a ConstraintLayout root holding one EditText exposed as
 * etInput. Inflating runs straight into bind, so a layout lacking et_input fails at inflation time
 * rather than when the field is first used.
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

public final class LayoutDialogFacePresetEditInputBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final EditText etInput;

  private LayoutDialogFacePresetEditInputBinding(ConstraintLayout rootView,
      EditText etInput) {
    this.rootView = rootView;
    this.etInput = etInput;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static LayoutDialogFacePresetEditInputBinding inflate(LayoutInflater inflater) {
    // Returns a detached tree, so the caller must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  public static LayoutDialogFacePresetEditInputBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_dialog_face_preset_edit_input, parent, false);
    // When this is true, parent must be non-null, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutDialogFacePresetEditInputBinding bind(View rootView) {
    // A missing view breaks out with its id set for the error below.
    int id;
    missingId: {
      // A null result leads to the NullPointerException below, whether the id is absent or the
      // root holds no such child.
      id = R.id.et_input;
      EditText etInput = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (etInput == null) {
        break missingId;
      }

      return new LayoutDialogFacePresetEditInputBinding((ConstraintLayout) rootView, etInput);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
