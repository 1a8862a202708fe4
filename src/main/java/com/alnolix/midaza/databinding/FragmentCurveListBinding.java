/*
 * Holds typed references to the fragment_curve_list layout: a LinearLayout root, a curve
 * RecyclerView and an included bottom toolbar that gets its own nested binding. Both inflate
 * methods inflate the layout and pass the result to bind. bind looks up the toolbar view first and
 * binds it, then looks up the list. It throws a NullPointerException naming the first id that is
 * absent.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import midaza.bodyeditor.faceapp.R;

public final class FragmentCurveListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is the root view itself, not a separate child, because bind fills it from the cast root.
   */
  @NonNull
  public final LinearLayout controlFragment;

  /**
   * Wraps the included toolbar view through LayoutEditBottomToolbarBinding, so the toolbar's own
   * children are reached through this object.
   */
  @NonNull
  public final LayoutEditBottomToolbarBinding layoutBottomToolbar;

  @NonNull
  public final RecyclerView rvCurveList;

  private FragmentCurveListBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout controlFragment,
      @NonNull LayoutEditBottomToolbarBinding layoutBottomToolbar,
      @NonNull RecyclerView rvCurveList) {
    this.rootView = rootView;
    this.controlFragment = controlFragment;
    this.layoutBottomToolbar = layoutBottomToolbar;
    this.rvCurveList = rvCurveList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCurveListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because the root is added with addView
   * after an unattached inflate.
   */
  @NonNull
  public static FragmentCurveListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_curve_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCurveListBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id kept for the error message.
    int id;
    missingId: {
      LinearLayout controlFragment = (LinearLayout) rootView;

      id = R.id.layout_bottom_toolbar;
      // The view is fetched untyped because it is only handed to the nested binding's bind, not
      // stored.
      View layoutBottomToolbar = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottomToolbar == null) {
        break missingId;
      }
      // The nested bind runs before the rv_curve_list check, so anything it raises comes before
      // that list is looked up.
      LayoutEditBottomToolbarBinding bindingLayoutBottomToolbar = LayoutEditBottomToolbarBinding.bind(layoutBottomToolbar);

      id = R.id.rv_curve_list;
      RecyclerView rvCurveList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvCurveList == null) {
        break missingId;
      }

      return new FragmentCurveListBinding((LinearLayout) rootView, controlFragment,
          bindingLayoutBottomToolbar, rvCurveList);
    }
    // id holds R.id.layout_bottom_toolbar or R.id.rv_curve_list, whichever lookup broke out,
    // expanded to its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
