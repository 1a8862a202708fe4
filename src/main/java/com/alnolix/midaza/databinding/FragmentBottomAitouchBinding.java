/*
 * Gives typed access to the views of the fragment_bottom_aitouch layout, whose root is a
 * ConstraintLayout. The inflate overloads create the tree and pass it to bind. bind looks up six
 * required descendants in a fixed order: bubble layout, bottom toolbar, top toolbar, master list,
 * seek bar and teeth tab layout. The two included layouts are wrapped in their own nested
 * bindings. The first lookup that returns null stops the search, and a NullPointerException names
 * that resource.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.alnolix.midaza.widget.bubble.BubbleLayout;
import com.alnolix.midaza.widget.seekbar.BubbleSeekBar;

import midaza.bodyeditor.faceapp.R;

public final class FragmentBottomAitouchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BubbleLayout bubbleLayout;

  /**
   * This is the root ConstraintLayout itself, stored again under this name.
   */
  @NonNull
  public final ConstraintLayout controlFragment;

  /**
   * The included toolbar's binding. Its child views are resolved when this holder is built, not
   * later.
   */
  @NonNull
  public final LayoutEditBottomToolbarBinding layoutBottomToolbar;

  @NonNull
  public final ConstraintLayout layoutTopToolbar;

  @NonNull
  public final RecyclerView rvMasterList;

  @NonNull
  public final BubbleSeekBar seekbar;

  /**
   * A nested binding for the included tab layout. Its own children must exist as well, or its bind
   * call fails while this holder is being built.
   */
  @NonNull
  public final LayoutTeethTidyBinding tabLayoutTidy;

  private FragmentBottomAitouchBinding(@NonNull ConstraintLayout rootView,
      @NonNull BubbleLayout bubbleLayout, @NonNull ConstraintLayout controlFragment,
      @NonNull LayoutEditBottomToolbarBinding layoutBottomToolbar,
      @NonNull ConstraintLayout layoutTopToolbar, @NonNull RecyclerView rvMasterList,
      @NonNull BubbleSeekBar seekbar, @NonNull LayoutTeethTidyBinding tabLayoutTidy) {
    this.rootView = rootView;
    this.bubbleLayout = bubbleLayout;
    this.controlFragment = controlFragment;
    this.layoutBottomToolbar = layoutBottomToolbar;
    this.layoutTopToolbar = layoutTopToolbar;
    this.rvMasterList = rvMasterList;
    this.seekbar = seekbar;
    this.tabLayoutTidy = tabLayoutTidy;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBottomAitouchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBottomAitouchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the inflater from attaching the view, and the parent still supplies its layout
    // params. When attachToParent is true, a non-null parent is required for the addView call.
    View root = inflater.inflate(R.layout.fragment_bottom_aitouch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBottomAitouchBinding bind(@NonNull View rootView) {
    int id;
    // The block ends early on the first null lookup. For example, if the seek bar is absent, id
    // holds R.id.seekbar when the block ends, so that name is reported even though the four views
    // before it were found.
    missingId: {
      id = R.id.bubble_layout;
      BubbleLayout bubbleLayout = (BubbleLayout) ViewBindings.findChildViewById(rootView, id);
      if (bubbleLayout == null) {
        break missingId;
      }

      // The root is taken as is. If it is not a ConstraintLayout, this cast throws
      // ClassCastException before the toolbar is checked.
      ConstraintLayout controlFragment = (ConstraintLayout) rootView;

      id = R.id.layout_bottom_toolbar;
      View layoutBottomToolbar = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottomToolbar == null) {
        break missingId;
      }
      // The nested bind runs right after its view is found. Any failure in the toolbar's children
      // is thrown here, before the later lookups run.
      LayoutEditBottomToolbarBinding binding_layoutBottomToolbar = LayoutEditBottomToolbarBinding.bind(layoutBottomToolbar);

      id = R.id.layout_top_toolbar;
      ConstraintLayout layoutTopToolbar = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutTopToolbar == null) {
        break missingId;
      }

      id = R.id.rv_master_list;
      RecyclerView rvMasterList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvMasterList == null) {
        break missingId;
      }

      id = R.id.seekbar;
      BubbleSeekBar seekbar = (BubbleSeekBar) ViewBindings.findChildViewById(rootView, id);
      if (seekbar == null) {
        break missingId;
      }

      id = R.id.tab_layout_tidy;
      View tabLayoutTidy = ViewBindings.findChildViewById(rootView, id);
      if (tabLayoutTidy == null) {
        break missingId;
      }
      // This nested binding is created last, so every earlier view has already been confirmed.
      LayoutTeethTidyBinding binding_tabLayoutTidy = LayoutTeethTidyBinding.bind(tabLayoutTidy);

      return new FragmentBottomAitouchBinding((ConstraintLayout) rootView, bubbleLayout,
          controlFragment, binding_layoutBottomToolbar, layoutTopToolbar, rvMasterList, seekbar,
          binding_tabLayoutTidy);
    }
    // getResourceName converts the numeric id into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
