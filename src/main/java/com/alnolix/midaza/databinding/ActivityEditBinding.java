/*
 * Gives typed access to the views of the activity_edit layout, including a GLSurfaceView, a
 * GLTouchView, a GLMaskView, a bottom RecyclerView with a ViewPager2, several fragment containers,
 * and progress and capturing views. inflate builds the tree and passes its root to bind. bind
 * resolves every required child id in a fixed order and wraps three included layouts in their own
 * bindings. It either returns a fully populated binding or throws naming the first missing id.
 * Fields are final and assigned once in the private constructor.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.opengl.GLSurfaceView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.alnolix.midaza.ui.edit_bottom.LayoutOperationMenuView;
import com.alnolix.midaza.widget.CapturingDialogView;
import com.alnolix.midaza.widget.GLMaskView;
import com.alnolix.midaza.widget.gl_touch.GLTouchView;
import com.google.android.material.progressindicator.CircularProgressIndicator;

import midaza.bodyeditor.faceapp.R;

public final class ActivityEditBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final FrameLayout bannerAdView;

  @NonNull
  public final FrameLayout businessFragmentContainer;

  @NonNull
  public final FrameLayout editBottomFragment;

  @NonNull
  public final RecyclerView editBottomNavigation;

  @NonNull
  public final ViewPager2 editBottomViewPager;

  @NonNull
  public final FrameLayout editCoordinatorFragment;

  @NonNull
  public final LayoutOperationMenuView editOperationMenu;

  @NonNull
  public final FrameLayout functionFragmentContainer;

  @NonNull
  public final CapturingDialogView layoutCapturing;

  /**
   * This field and the next two are bindings of included layouts, built in bind from the found
   * include roots; their inner views are reached through those bindings.
   */
  @NonNull
  public final LayoutEditToolbarBinding layoutEditToolbar;

  @NonNull
  public final LayoutProPreviewBinding layoutProPreview;

  @NonNull
  public final LayoutShareEditToolbarBinding layoutShareEditToolbar;

  @NonNull
  public final FrameLayout loadingProgress;

  @NonNull
  public final GLMaskView maskIndicatorView;

  @NonNull
  public final View presettingBackground;

  @NonNull
  public final View presettingForeground;

  @NonNull
  public final CircularProgressIndicator progressView;

  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final View splitLine;

  @NonNull
  public final GLSurfaceView surfaceview;

  @NonNull
  public final GLTouchView touchControlView;

  private ActivityEditBinding(@NonNull ConstraintLayout root, @NonNull FrameLayout bannerAdView,
      @NonNull FrameLayout businessFragmentContainer, @NonNull FrameLayout editBottomFragment,
      @NonNull RecyclerView editBottomNavigation, @NonNull ViewPager2 editBottomViewPager,
      @NonNull FrameLayout editCoordinatorFragment,
      @NonNull LayoutOperationMenuView editOperationMenu,
      @NonNull FrameLayout functionFragmentContainer, @NonNull CapturingDialogView layoutCapturing,
      @NonNull LayoutEditToolbarBinding layoutEditToolbar,
      @NonNull LayoutProPreviewBinding layoutProPreview,
      @NonNull LayoutShareEditToolbarBinding layoutShareEditToolbar,
      @NonNull FrameLayout loadingProgress, @NonNull GLMaskView maskIndicatorView,
      @NonNull View presettingBackground, @NonNull View presettingForeground,
      @NonNull CircularProgressIndicator progressView, @NonNull ConstraintLayout rootView,
      @NonNull View splitLine, @NonNull GLSurfaceView surfaceview,
      @NonNull GLTouchView touchControlView) {
    // Stores each argument unchanged; no checks are needed because bind calls this only after
    // every lookup succeeded.
    this.root = root;
    this.bannerAdView = bannerAdView;
    this.businessFragmentContainer = businessFragmentContainer;
    this.editBottomFragment = editBottomFragment;
    this.editBottomNavigation = editBottomNavigation;
    this.editBottomViewPager = editBottomViewPager;
    this.editCoordinatorFragment = editCoordinatorFragment;
    this.editOperationMenu = editOperationMenu;
    this.functionFragmentContainer = functionFragmentContainer;
    this.layoutCapturing = layoutCapturing;
    this.layoutEditToolbar = layoutEditToolbar;
    this.layoutProPreview = layoutProPreview;
    this.layoutShareEditToolbar = layoutShareEditToolbar;
    this.loadingProgress = loadingProgress;
    this.maskIndicatorView = maskIndicatorView;
    this.presettingBackground = presettingBackground;
    this.presettingForeground = presettingForeground;
    this.progressView = progressView;
    this.rootView = rootView;
    this.splitLine = splitLine;
    this.surfaceview = surfaceview;
    this.touchControlView = touchControlView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityEditBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are dropped and the view is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps inflate returning the new root. Parent, when given, only supplies
    // layout params here, and addView below does the attaching, which needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attaching, so a missing id throws with the root already added to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityEditBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Labeled block: each step sets id before its lookup, so breaking out leaves id on the first
    // missing view and skips all later lookups. A found view of the wrong class throws
    // ClassCastException at its cast instead.
    missingId: {
      id = R.id.banner_ad_view;
      FrameLayout bannerAdView = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.banner_ad_view);
      if (bannerAdView == null) {
        break missingId;
      }

      id = R.id.business_fragment_container;
      FrameLayout businessFragmentContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.business_fragment_container);
      if (businessFragmentContainer == null) {
        break missingId;
      }

      id = R.id.edit_bottom_fragment;
      FrameLayout editBottomFragment = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.edit_bottom_fragment);
      if (editBottomFragment == null) {
        break missingId;
      }

      // The bottom RecyclerView and ViewPager2 are both required here, unlike in
      // ActivityAiEditBinding, which has neither.
      id = R.id.edit_bottom_navigation;
      RecyclerView editBottomNavigation = (RecyclerView) ViewBindings.findChildViewById(rootView, R.id.edit_bottom_navigation);
      if (editBottomNavigation == null) {
        break missingId;
      }

      id = R.id.edit_bottom_view_pager;
      ViewPager2 editBottomViewPager = (ViewPager2) ViewBindings.findChildViewById(rootView, R.id.edit_bottom_view_pager);
      if (editBottomViewPager == null) {
        break missingId;
      }

      id = R.id.edit_coordinator_fragment;
      FrameLayout editCoordinatorFragment = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.edit_coordinator_fragment);
      if (editCoordinatorFragment == null) {
        break missingId;
      }

      id = R.id.edit_operation_menu;
      LayoutOperationMenuView editOperationMenu = (LayoutOperationMenuView) ViewBindings.findChildViewById(rootView, R.id.edit_operation_menu);
      if (editOperationMenu == null) {
        break missingId;
      }

      id = R.id.function_fragment_container;
      FrameLayout functionFragmentContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.function_fragment_container);
      if (functionFragmentContainer == null) {
        break missingId;
      }

      // In this layout the CapturingDialogView uses id layout_capturing and is exposed as
      // layoutCapturing.
      id = R.id.layout_capturing;
      CapturingDialogView layoutCapturing = (CapturingDialogView) ViewBindings.findChildViewById(rootView, R.id.layout_capturing);
      if (layoutCapturing == null) {
        break missingId;
      }

      id = R.id.layout_edit_toolbar;
      View layoutEditToolbar = ViewBindings.findChildViewById(rootView, R.id.layout_edit_toolbar);
      if (layoutEditToolbar == null) {
        break missingId;
      }
      // Only the presence of the include root is checked; the view is passed to
      // LayoutEditToolbarBinding.bind, and the returned binding is what gets stored.
      LayoutEditToolbarBinding binding_layoutEditToolbar = LayoutEditToolbarBinding.bind(layoutEditToolbar);

      id = R.id.layout_pro_preview;
      View layoutProPreview = ViewBindings.findChildViewById(rootView, R.id.layout_pro_preview);
      if (layoutProPreview == null) {
        break missingId;
      }
      // Same pattern for the pro preview include: the binding object, not the raw view, reaches
      // the constructor.
      LayoutProPreviewBinding binding_layoutProPreview = LayoutProPreviewBinding.bind(layoutProPreview);

      id = R.id.layout_share_edit_toolbar;
      View layoutShareEditToolbar = ViewBindings.findChildViewById(rootView, R.id.layout_share_edit_toolbar);
      if (layoutShareEditToolbar == null) {
        break missingId;
      }
      // Third include, bound through LayoutShareEditToolbarBinding. Each include binding is built
      // before later ids are checked, so it is created and then discarded if a later lookup fails.
      LayoutShareEditToolbarBinding binding_layoutShareEditToolbar = LayoutShareEditToolbarBinding.bind(layoutShareEditToolbar);

      id = R.id.loading_progress;
      FrameLayout loadingProgress = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.loading_progress);
      if (loadingProgress == null) {
        break missingId;
      }

      id = R.id.mask_indicator_view;
      GLMaskView maskIndicatorView = (GLMaskView) ViewBindings.findChildViewById(rootView, R.id.mask_indicator_view);
      if (maskIndicatorView == null) {
        break missingId;
      }

      id = R.id.presetting_background;
      View presettingBackground = ViewBindings.findChildViewById(rootView, R.id.presetting_background);
      if (presettingBackground == null) {
        break missingId;
      }

      id = R.id.presetting_foreground;
      View presettingForeground = ViewBindings.findChildViewById(rootView, R.id.presetting_foreground);
      if (presettingForeground == null) {
        break missingId;
      }

      id = R.id.progress_view;
      CircularProgressIndicator progressView = (CircularProgressIndicator) ViewBindings.findChildViewById(rootView, R.id.progress_view);
      if (progressView == null) {
        break missingId;
      }

      // Root cast without a lookup; a root of another class fails here with ClassCastException,
      // after the preceding children were found.
      ConstraintLayout rootViewbinding_rootView = (ConstraintLayout) rootView;

      id = R.id.split_line;
      View splitLine = ViewBindings.findChildViewById(rootView, R.id.split_line);
      if (splitLine == null) {
        break missingId;
      }

      id = R.id.surfaceview;
      GLSurfaceView surfaceview = (GLSurfaceView) ViewBindings.findChildViewById(rootView, R.id.surfaceview);
      if (surfaceview == null) {
        break missingId;
      }

      id = R.id.touch_control_view;
      GLTouchView touchControlView = (GLTouchView) ViewBindings.findChildViewById(rootView, R.id.touch_control_view);
      if (touchControlView == null) {
        break missingId;
      }

      // Reached only when all twenty id lookups succeeded; the first argument and
      // rootViewbinding_rootView are the same object, filling both root and rootView.
      return new ActivityEditBinding((ConstraintLayout) rootView, bannerAdView,
          businessFragmentContainer, editBottomFragment, editBottomNavigation, editBottomViewPager,
          editCoordinatorFragment, editOperationMenu, functionFragmentContainer, layoutCapturing,
          binding_layoutEditToolbar, binding_layoutProPreview, binding_layoutShareEditToolbar,
          loadingProgress, maskIndicatorView, presettingBackground, presettingForeground,
          progressView, rootViewbinding_rootView, splitLine, surfaceview, touchControlView);
    }
    // Reached only by a break. getResourceName renders the stored id as package:type/entry, e.g. a
    // missing mask_indicator_view gives a message ending in :id/mask_indicator_view.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing guarantees callers never get a binding with null fields despite their @NonNull
    // annotations.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
