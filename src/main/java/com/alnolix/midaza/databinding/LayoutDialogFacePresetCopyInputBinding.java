/*
 * Holds a layout with a single text field, exposing its EditText as etInput beside the
 * ConstraintLayout root. The inflate overloads create the view tree and delegate to bind. bind
 * looks the field up by id and fails at once, with the resource name, if it is absent.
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

public final class LayoutDialogFacePresetCopyInputBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final EditText etInput;

  private LayoutDialogFacePresetCopyInputBinding(ConstraintLayout rootView,
      EditText etInput) {
    this.rootView = rootView;
    this.etInput = etInput;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static LayoutDialogFacePresetCopyInputBinding inflate(LayoutInflater inflater) {
    // No parent is given, so the root's layout attributes have no container to build layout params
    // from, and nothing is attached.
    return inflate(inflater, null, false);
  }

  public static LayoutDialogFacePresetCopyInputBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_dialog_face_preset_copy_input, parent, false);
    if (attachToParent) {
      // Calling with attachToParent true and a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutDialogFacePresetCopyInputBinding bind(View rootView) {
    // A missing view breaks out with its id set for the error below.
    int id;
    missingId: {
      id = R.id.et_input;
      EditText etInput = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (etInput == null) {
        break missingId;
      }

      // The root is cast without a check, so binding a view whose root is not a ConstraintLayout
      // throws ClassCastException.
      return new LayoutDialogFacePresetCopyInputBinding((ConstraintLayout) rootView, etInput);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
