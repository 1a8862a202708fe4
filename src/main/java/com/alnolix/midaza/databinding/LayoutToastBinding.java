package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.taltenia.libshotbeauty.R;

/**
 * Holds the views of layout_toast, whose root is a FrameLayout.
 */
public final class LayoutToastBinding implements ViewBinding {

  private final FrameLayout rootView;

  public final TextView message;

  private LayoutToastBinding(FrameLayout rootView, TextView message) {
    this.rootView = rootView;
    this.message = message;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static LayoutToastBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LayoutToastBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The layout comes from the app's R, while R.id.message below comes from
    // com.taltenia.libshotbeauty.R; changing either import changes which resource is used.
    View root = inflater.inflate(midaza.bodyeditor.faceapp.R.layout.layout_toast, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutToastBinding bind(View rootView) {
    // A missing child view breaks out with its ID left in id.
    int id;
    missingId: {
      id = R.id.message;
      TextView message = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      return new LayoutToastBinding((FrameLayout) rootView, message);
    }
    // The ID here is from com.taltenia.libshotbeauty.R, resolved to its name through the root view's
    // resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
