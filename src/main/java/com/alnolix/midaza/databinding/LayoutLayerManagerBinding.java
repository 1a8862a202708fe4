/*
 * Binds the layer manager layout: a merge button, a help image, a height-limited layer list and a
 * merge layout inside a LinearLayout root. Both inflate overloads end in bind, which resolves the
 * children and builds the binding. The root view is exposed twice, privately through getRoot() and
 * publicly as the rootView field, and both are set from the same object.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alnolix.midaza.widget.recycleview.MaxHeightRecyclerView;

import midaza.bodyeditor.faceapp.R;

public final class LayoutLayerManagerBinding implements ViewBinding {
  /**
   * Backs getRoot(). The trailing underscore keeps it apart from the public rootView field, which
   * holds the same LinearLayout.
   */
  private final LinearLayout rootView_;

  public final AppCompatTextView btnMergeLayers;

  public final ImageFilterView imageHelp;

  public final MaxHeightRecyclerView layerList;

  public final ConstraintLayout mergeLayout;

  /**
   * Always the same instance as rootView_, because bind passes one cast root for both constructor
   * arguments.
   */
  public final LinearLayout rootView;

  private LayoutLayerManagerBinding(LinearLayout rootView_,
      AppCompatTextView btnMergeLayers, ImageFilterView imageHelp,
      MaxHeightRecyclerView layerList, ConstraintLayout mergeLayout,
      LinearLayout rootView) {
    this.rootView_ = rootView_;
    this.btnMergeLayers = btnMergeLayers;
    this.imageHelp = imageHelp;
    this.layerList = layerList;
    this.mergeLayout = mergeLayout;
    this.rootView = rootView;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView_;
  }

  public static LayoutLayerManagerBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LayoutLayerManagerBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching. When attachToParent is true the root is added below, which
    // throws NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.layout_layer_manager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutLayerManagerBinding bind(View rootView) {
    // Each id is stored before its lookup so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.btn_merge_layers;
      // Four children are looked up in order and the first missing one ends the block, so only
      // that id appears in the exception.
      AppCompatTextView btnMergeLayers = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (btnMergeLayers == null) {
        break missingId;
      }

      id = R.id.image_help;
      ImageFilterView imageHelp = (ImageFilterView) ViewBindings.findChildViewById(rootView, id);
      if (imageHelp == null) {
        break missingId;
      }

      id = R.id.layer_list;
      MaxHeightRecyclerView layerList = (MaxHeightRecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (layerList == null) {
        break missingId;
      }

      id = R.id.merge_layout;
      ConstraintLayout mergeLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (mergeLayout == null) {
        break missingId;
      }

      // Cast after all lookups succeed, so a root that is not a LinearLayout throws
      // ClassCastException only once every child has been found.
      LinearLayout rootViewLayout = (LinearLayout) rootView;

      return new LayoutLayerManagerBinding(rootViewLayout, btnMergeLayers, imageHelp,
          layerList, mergeLayout, rootViewLayout);
    }
    // id holds the failed lookup. For example, a missing merge_layout yields a message ending in
    // id/merge_layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
