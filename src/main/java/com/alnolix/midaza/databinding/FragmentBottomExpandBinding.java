/*
 * Wraps the fragment_bottom_expand layout, exposing its ratio list and bottom toolbar as typed
 * fields. inflate builds the tree and always ends in bind, so both entry points share one
 * validation path. bind casts the root, looks up each required child in a fixed order, and nests a
 * toolbar binding. It throws when a child is missing, so a returned binding never holds a null
 * field.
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

public final class FragmentBottomExpandBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The root itself, typed as a LinearLayout; no separate child is searched for it.
   */
  @NonNull
  public final LinearLayout controlFragment;

  @NonNull
  public final RecyclerView expandRatioList;

  @NonNull
  public final LayoutEditBottomToolbarBinding layoutBottomToolbar;

  private FragmentBottomExpandBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout controlFragment, @NonNull RecyclerView expandRatioList,
      @NonNull LayoutEditBottomToolbarBinding layoutBottomToolbar) {
    this.rootView = rootView;
    this.controlFragment = controlFragment;
    this.expandRatioList = expandRatioList;
    this.layoutBottomToolbar = layoutBottomToolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBottomExpandBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBottomExpandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps the inflater from attaching; with attachToParent true the view is added
    // to parent afterwards instead.
    View root = inflater.inflate(R.layout.fragment_bottom_expand, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBottomExpandBinding bind(@NonNull View rootView) {
    // id holds the first required view that is missing.
    int id;
    missingId: {
      LinearLayout controlFragment = (LinearLayout) rootView;

      // The list is checked before the toolbar, the reverse of the edit layout's order, so the
      // list's name wins when both are absent.
      id = R.id.expand_ratio_list;
      // A child with this id that is not a RecyclerView raises ClassCastException rather than the
      // missing-view error.
      RecyclerView expandRatioList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (expandRatioList == null) {
        break missingId;
      }

      id = R.id.layout_bottom_toolbar;
      View layoutBottomToolbar = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottomToolbar == null) {
        break missingId;
      }
      // The found view is handed to the toolbar's own bind, which wraps it as a nested binding.
      LayoutEditBottomToolbarBinding binding_layoutBottomToolbar = LayoutEditBottomToolbarBinding.bind(layoutBottomToolbar);

      return new FragmentBottomExpandBinding((LinearLayout) rootView, controlFragment,
          expandRatioList, binding_layoutBottomToolbar);
    }
    // Converts the id left by the last assignment into its full resource name for the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
