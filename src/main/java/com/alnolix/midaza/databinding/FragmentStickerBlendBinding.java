/*
 * Gives typed access to the views of the fragment_sticker_blend layout: a blend mode list and an
 * included bottom toolbar inside a LinearLayout root that is also exposed as controlFragment.
 * inflate builds the layout and passes its root to bind. bind throws with the name of the first
 * required id it cannot find.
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

public final class FragmentStickerBlendBinding implements ViewBinding {
  /**
   * Same object as controlFragment.
   */
  private final LinearLayout rootView;

  public final RecyclerView blendModeList;

  public final LinearLayout controlFragment;

  public final LayoutEditBottomToolbarBinding layoutBottomToolbar;

  private FragmentStickerBlendBinding(LinearLayout rootView,
      RecyclerView blendModeList, LinearLayout controlFragment,
      LayoutEditBottomToolbarBinding layoutBottomToolbar) {
    this.rootView = rootView;
    this.blendModeList = blendModeList;
    this.controlFragment = controlFragment;
    this.layoutBottomToolbar = layoutBottomToolbar;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentStickerBlendBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentStickerBlendBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching so bind receives its own root; addView attaches it
    // afterwards, and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_sticker_blend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentStickerBlendBinding bind(View rootView) {
    // Always set just before a lookup so the failure path knows which id was missing.
    int id;
    missingId: {
      id = R.id.blend_mode_list;
      RecyclerView blendModeList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (blendModeList == null) {
        break missingId;
      }

      // The root carries this id, so it is cast instead of being searched for among its children.
      LinearLayout controlFragment = (LinearLayout) rootView;

      id = R.id.layout_bottom_toolbar;
      View layoutBottomToolbar = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottomToolbar == null) {
        break missingId;
      }
      // The included toolbar view is turned into its nested binding before construction.
      LayoutEditBottomToolbarBinding binding_layoutBottomToolbar = LayoutEditBottomToolbarBinding.bind(layoutBottomToolbar);

      return new FragmentStickerBlendBinding((LinearLayout) rootView, blendModeList, controlFragment,
          binding_layoutBottomToolbar);
    }
    // Names the missing view by resource name in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
