/*
 * Gives typed access to the views of the fragment_sticker_edit layout: a RecyclerView and an
 * included bottom toolbar inside a LinearLayout root. The root is also exposed as controlFragment.
 * inflate builds the layout and calls bind, which throws with the name of the first missing id.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import midaza.bodyeditor.faceapp.R;

public final class FragmentStickerEditBinding implements ViewBinding {
  /**
   * Same object as controlFragment.
   */
  private final LinearLayout rootView;

  public final LinearLayout controlFragment;

  public final LayoutEditBottomToolbarBinding layoutBottomToolbar;

  public final RecyclerView layoutEdit;

  private FragmentStickerEditBinding(LinearLayout rootView,
      LinearLayout controlFragment,
      LayoutEditBottomToolbarBinding layoutBottomToolbar,
      RecyclerView layoutEdit) {
    this.rootView = rootView;
    this.controlFragment = controlFragment;
    this.layoutBottomToolbar = layoutBottomToolbar;
    this.layoutEdit = layoutEdit;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentStickerEditBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentStickerEditBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflates detached and attaches manually when asked, so bind always receives this layout's
    // own root; parent must be non-null in that case.
    View root = inflater.inflate(R.layout.fragment_sticker_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentStickerEditBinding bind(View rootView) {
    // First assigned at the toolbar lookup; the root cast before it needs no id because it cannot
    // be missing.
    int id;
    missingId: {
      // The root is the view with this id, so a cast replaces a child lookup.
      LinearLayout controlFragment = (LinearLayout) rootView;

      id = R.id.layout_bottom_toolbar;
      View layoutBottomToolbar = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottomToolbar == null) {
        break missingId;
      }
      // The toolbar include is wrapped in its own binding class before this binding is built.
      LayoutEditBottomToolbarBinding binding_layoutBottomToolbar = LayoutEditBottomToolbarBinding.bind(layoutBottomToolbar);

      id = R.id.layout_edit;
      RecyclerView layoutEdit = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (layoutEdit == null) {
        break missingId;
      }

      // Reached only when both child lookups succeeded.
      return new FragmentStickerEditBinding((LinearLayout) rootView, controlFragment,
          binding_layoutBottomToolbar, layoutEdit);
    }
    // Reports the first missing id by resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
