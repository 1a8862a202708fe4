/*
 * Holds typed references to the views of the activity_ai_edit layout so callers reach them without
 * repeated lookups. inflate builds the view tree and hands its root to bind. bind resolves each
 * required child id in a fixed order, wraps the included toolbar in its own
 * LayoutEditToolbarBinding, and either returns a fully populated binding or throws naming the
 * first id it could not find. All fields are final and set once in the private constructor, so a
 * binding always reflects the single tree it was bound to.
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

import com.alnolix.midaza.ui.edit_bottom.LayoutOperationMenuView;
import com.alnolix.midaza.widget.CapturingDialogView;
import com.alnolix.midaza.widget.gl_touch.GLTouchView;
import com.google.android.material.progressindicator.CircularProgressIndicator;

import midaza.bodyeditor.faceapp.R;

public final class ActivityAiEditBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final FrameLayout bannerAdView;

  @NonNull
  public final FrameLayout businessFragmentContainer;

  @NonNull
  public final FrameLayout editBottomFragment;

  @NonNull
  public final FrameLayout editCoordinatorFragment;

  @NonNull
  public final LayoutOperationMenuView editOperationMenu;

  @NonNull
  public final FrameLayout functionFragmentContainer;

  @NonNull
  public final CapturingDialogView layoutControl;

  /**
   * Binding of the included toolbar layout rather than a raw view; the toolbar's inner views are
   * reached through this object's own fields.
   */
  @NonNull
  public final LayoutEditToolbarBinding layoutEditToolbar;

  @NonNull
  public final FrameLayout loadingProgress;

  @NonNull
  public final View presettingBackground;

  @NonNull
  public final View presettingForeground;

  @NonNull
  public final CircularProgressIndicator progressView;

  /**
   * Same ConstraintLayout as the private root field, obtained by casting the bound view in bind.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final View splitLine;

  @NonNull
  public final GLSurfaceView surfaceview;

  @NonNull
  public final GLTouchView touchControlView;

  @NonNull
  public final FrameLayout touchFragmentContainer;

  private ActivityAiEditBinding(@NonNull ConstraintLayout root, @NonNull FrameLayout bannerAdView,
      @NonNull FrameLayout businessFragmentContainer, @NonNull FrameLayout editBottomFragment,
      @NonNull FrameLayout editCoordinatorFragment,
      @NonNull LayoutOperationMenuView editOperationMenu,
      @NonNull FrameLayout functionFragmentContainer, @NonNull CapturingDialogView layoutControl,
      @NonNull LayoutEditToolbarBinding layoutEditToolbar, @NonNull FrameLayout loadingProgress,
      @NonNull View presettingBackground, @NonNull View presettingForeground,
      @NonNull CircularProgressIndicator progressView, @NonNull ConstraintLayout rootView,
      @NonNull View splitLine, @NonNull GLSurfaceView surfaceview,
      @NonNull GLTouchView touchControlView, @NonNull FrameLayout touchFragmentContainer) {
    this.root = root;
    this.bannerAdView = bannerAdView;
    this.businessFragmentContainer = businessFragmentContainer;
    this.editBottomFragment = editBottomFragment;
    this.editCoordinatorFragment = editCoordinatorFragment;
    this.editOperationMenu = editOperationMenu;
    this.functionFragmentContainer = functionFragmentContainer;
    this.layoutControl = layoutControl;
    this.layoutEditToolbar = layoutEditToolbar;
    this.loadingProgress = loadingProgress;
    this.presettingBackground = presettingBackground;
    this.presettingForeground = presettingForeground;
    this.progressView = progressView;
    this.rootView = rootView;
    this.splitLine = splitLine;
    this.surfaceview = surfaceview;
    this.touchControlView = touchControlView;
    this.touchFragmentContainer = touchFragmentContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityAiEditBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, LayoutInflater drops the layout_ attributes on the layout's root tag, and
    // the new view is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAiEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching, because inflate would otherwise return parent
    // instead of the new root. Passing parent still lets the root's layout_ attributes become
    // parent-specific layout params. When attachToParent is true, parent must be non-null, since
    // addView is called on it directly.
    View root = inflater.inflate(R.layout.activity_ai_edit, parent, false);
    if (attachToParent) {
      // The view is added before bind runs, so a missing id throws while the root is already
      // attached to parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAiEditBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each step stores its id before the lookup, so a break out of this labeled block leaves id
    // naming the missing view and skips all later lookups. A view that is present but of another
    // class fails its cast with ClassCastException instead.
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

      id = R.id.layout_control;
      CapturingDialogView layoutControl = (CapturingDialogView) ViewBindings.findChildViewById(rootView, R.id.layout_control);
      if (layoutControl == null) {
        break missingId;
      }

      id = R.id.layout_edit_toolbar;
      View layoutEditToolbar = ViewBindings.findChildViewById(rootView, R.id.layout_edit_toolbar);
      if (layoutEditToolbar == null) {
        break missingId;
      }
      // Only the presence of the include's root view is checked here; that view is passed to
      // LayoutEditToolbarBinding.bind, and the resulting binding, not the view, is what the
      // constructor receives.
      LayoutEditToolbarBinding binding_layoutEditToolbar = LayoutEditToolbarBinding.bind(layoutEditToolbar);

      id = R.id.loading_progress;
      FrameLayout loadingProgress = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.loading_progress);
      if (loadingProgress == null) {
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

      // The root needs no lookup because it is the passed view itself. A root that is not a
      // ConstraintLayout fails this cast with ClassCastException, after the earlier children were
      // already found.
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

      id = R.id.touch_fragment_container;
      FrameLayout touchFragmentContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.touch_fragment_container);
      if (touchFragmentContainer == null) {
        break missingId;
      }

      // Reached only when every required lookup succeeded; the first argument and
      // rootViewbinding_rootView are the same object, filling both root and rootView.
      return new ActivityAiEditBinding((ConstraintLayout) rootView, bannerAdView,
          businessFragmentContainer, editBottomFragment, editCoordinatorFragment, editOperationMenu,
          functionFragmentContainer, layoutControl, binding_layoutEditToolbar, loadingProgress,
          presettingBackground, presettingForeground, progressView, rootViewbinding_rootView,
          splitLine, surfaceview, touchControlView, touchFragmentContainer);
    }
    // Reached only through a break. getResourceName renders the stored id as package:type/entry,
    // so a missing split_line yields a message ending in :id/split_line.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a binding whose @NonNull
    // fields hold null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
