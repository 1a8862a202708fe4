/*
 * Wraps the fragment_bottom_face layout, exposing a FrameLayout container and the shared bottom
 * toolbar. inflate builds the tree and calls bind. bind casts the root, finds the container and
 * then the toolbar, and wraps the toolbar in its own binding. It throws if either child is
 * missing, so the returned fields are always filled.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import midaza.bodyeditor.faceapp.R;

public final class FragmentBottomFaceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout controlFragment;

  /**
   * Typed as FrameLayout, so the view carrying face_container in the layout must be that type.
   */
  @NonNull
  public final FrameLayout faceContainer;

  @NonNull
  public final LayoutEditBottomToolbarBinding layoutBottomToolbar;

  private FragmentBottomFaceBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout controlFragment, @NonNull FrameLayout faceContainer,
      @NonNull LayoutEditBottomToolbarBinding layoutBottomToolbar) {
    this.rootView = rootView;
    this.controlFragment = controlFragment;
    this.faceContainer = faceContainer;
    this.layoutBottomToolbar = layoutBottomToolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBottomFaceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBottomFaceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with parent's layout params but leaves attaching to the addView call below.
    View root = inflater.inflate(R.layout.fragment_bottom_face, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBottomFaceBinding bind(@NonNull View rootView) {
    // id holds the first required view that is missing.
    int id;
    missingId: {
      // The root is reused as controlFragment; no lookup is made for it.
      LinearLayout controlFragment = (LinearLayout) rootView;

      id = R.id.face_container;
      // A child with this id of another type throws ClassCastException, not the missing-view
      // error.
      FrameLayout faceContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (faceContainer == null) {
        break missingId;
      }

      id = R.id.layout_bottom_toolbar;
      View layoutBottomToolbar = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottomToolbar == null) {
        break missingId;
      }
      // The toolbar's raw view is wrapped by its own binding before it is stored.
      LayoutEditBottomToolbarBinding binding_layoutBottomToolbar = LayoutEditBottomToolbarBinding.bind(layoutBottomToolbar);

      return new FragmentBottomFaceBinding((LinearLayout) rootView, controlFragment, faceContainer,
          binding_layoutBottomToolbar);
    }
    // If both children are missing, the container's name appears because it is looked up first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
