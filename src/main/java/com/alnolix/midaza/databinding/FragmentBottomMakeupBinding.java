/*
 * Wraps the fragment_bottom_makeup layout, exposing a content container, the shared bottom
 * toolbar, a RecyclerView, a ViewPager2 and a TabLayout as typed fields. Either inflate overload
 * builds the tree and passes it to bind. bind checks each required child in a fixed order and
 * wraps the toolbar in a nested binding. It throws on the first absent child, so a binding it
 * returns has every field set. Pairing the tab layout with the pager is left to the caller.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import midaza.bodyeditor.faceapp.R;

public final class FragmentBottomMakeupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout contentContainer;

  @NonNull
  public final LinearLayout controlFragment;

  @NonNull
  public final LayoutEditBottomToolbarBinding layoutBottomToolbar;

  /**
   * Typed as RecyclerView, so the view with layout_edit must be one or bind fails with
   * ClassCastException.
   */
  @NonNull
  public final RecyclerView layoutEdit;

  @NonNull
  public final ViewPager2 makeupViewPager;

  /**
   * The field keeps the camelCase form of its id, textTabLayout, unlike the snake_case ids of the
   * other children.
   */
  @NonNull
  public final TabLayout textTabLayout;

  /**
   * Arguments are positional, so their order must match the fields; a swap between same-typed
   * parameters would still compile.
   */
  private FragmentBottomMakeupBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout contentContainer, @NonNull LinearLayout controlFragment,
      @NonNull LayoutEditBottomToolbarBinding layoutBottomToolbar,
      @NonNull RecyclerView layoutEdit, @NonNull ViewPager2 makeupViewPager,
      @NonNull TabLayout textTabLayout) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.controlFragment = controlFragment;
    this.layoutBottomToolbar = layoutBottomToolbar;
    this.layoutEdit = layoutEdit;
    this.makeupViewPager = makeupViewPager;
    this.textTabLayout = textTabLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBottomMakeupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBottomMakeupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with parent's layout params but defers attaching to the addView call below.
    View root = inflater.inflate(R.layout.fragment_bottom_makeup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBottomMakeupBinding bind(@NonNull View rootView) {
    // id holds the first required view that is missing.
    int id;
    missingId: {
      // Checked first, so if it and the pager are both missing, content_container is the name
      // reported.
      id = R.id.content_container;
      ConstraintLayout contentContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      // The root is cast after the first lookup, so a wrong root type only throws once
      // content_container has been found.
      LinearLayout controlFragment = (LinearLayout) rootView;

      id = R.id.layout_bottom_toolbar;
      View layoutBottomToolbar = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottomToolbar == null) {
        break missingId;
      }
      // The toolbar's raw view is wrapped by its own binding, giving callers typed access to its
      // children.
      LayoutEditBottomToolbarBinding binding_layoutBottomToolbar = LayoutEditBottomToolbarBinding.bind(layoutBottomToolbar);

      id = R.id.layout_edit;
      RecyclerView layoutEdit = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (layoutEdit == null) {
        break missingId;
      }

      id = R.id.makeup_view_pager;
      // A view with this id that is not a ViewPager2 raises ClassCastException rather than the
      // missing-view error.
      ViewPager2 makeupViewPager = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
      if (makeupViewPager == null) {
        break missingId;
      }

      id = R.id.textTabLayout;
      // Same check for the tab layout; a TabLayout from another package under this id would fail
      // the cast.
      TabLayout textTabLayout = (TabLayout) ViewBindings.findChildViewById(rootView, id);
      if (textTabLayout == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded.
      return new FragmentBottomMakeupBinding((LinearLayout) rootView, contentContainer,
          controlFragment, binding_layoutBottomToolbar, layoutEdit, makeupViewPager, textTabLayout);
    }
    // Uses the id assigned just before the failing lookup to name the missing view in the
    // exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
