/*
 * Gives typed access to the views of the activity_ai_edit_tools layout. inflate creates the tree
 * and passes its root to bind. bind looks up ten required child ids in a fixed order and either
 * returns a binding holding all of them or throws naming the first one missing. The root is kept
 * only in a private field and returned through getRoot, and no included sub-layouts are bound.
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
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import midaza.bodyeditor.faceapp.R;

public final class ActivityAiEditToolsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageButton btnBack;

  @NonNull
  public final FrameLayout guideFragmentContainer;

  @NonNull
  public final AppCompatImageView ivHelpIcon;

  @NonNull
  public final ConstraintLayout layoutConnectivityState;

  @NonNull
  public final LinearLayout layoutMainContent;

  @NonNull
  public final ConstraintLayout layoutTitleBar;

  @NonNull
  public final AppCompatTextView networkTip;

  @NonNull
  public final RecyclerView rvAiEditMenu;

  @NonNull
  public final LinearLayout titleContainer;

  @NonNull
  public final AppCompatTextView tvTitleName;

  private ActivityAiEditToolsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageButton btnBack, @NonNull FrameLayout guideFragmentContainer,
      @NonNull AppCompatImageView ivHelpIcon, @NonNull ConstraintLayout layoutConnectivityState,
      @NonNull LinearLayout layoutMainContent, @NonNull ConstraintLayout layoutTitleBar,
      @NonNull AppCompatTextView networkTip, @NonNull RecyclerView rvAiEditMenu,
      @NonNull LinearLayout titleContainer, @NonNull AppCompatTextView tvTitleName) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.guideFragmentContainer = guideFragmentContainer;
    this.ivHelpIcon = ivHelpIcon;
    this.layoutConnectivityState = layoutConnectivityState;
    this.layoutMainContent = layoutMainContent;
    this.layoutTitleBar = layoutTitleBar;
    this.networkTip = networkTip;
    this.rvAiEditMenu = rvAiEditMenu;
    this.titleContainer = titleContainer;
    this.tvTitleName = tvTitleName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAiEditToolsBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload with no parent, so the root's layout_ attributes are not applied and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAiEditToolsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the new layout root rather than parent; parent is
    // still used to build the root's layout params. attachToParent true with a null parent is not
    // allowed, since addView is called on it.
    View root = inflater.inflate(R.layout.activity_ai_edit_tools, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing id throws while the root already sits in parent.
    return bind(root);
  }

  @NonNull
  public static ActivityAiEditToolsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is reassigned before every lookup, so after a break it names the missing view. Checks
    // stop at the first absent id, and later ids are not looked up.
    missingId: {
      id = R.id.btn_back;
      AppCompatImageButton btnBack = (AppCompatImageButton) ViewBindings.findChildViewById(rootView, R.id.btn_back);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.guide_fragment_container;
      FrameLayout guideFragmentContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.guide_fragment_container);
      if (guideFragmentContainer == null) {
        break missingId;
      }

      id = R.id.iv_help_icon;
      AppCompatImageView ivHelpIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.iv_help_icon);
      if (ivHelpIcon == null) {
        break missingId;
      }

      id = R.id.layout_connectivity_state;
      // This ConstraintLayout is a child found by id, distinct from the root layout.
      ConstraintLayout layoutConnectivityState = (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.layout_connectivity_state);
      if (layoutConnectivityState == null) {
        break missingId;
      }

      id = R.id.layout_main_content;
      LinearLayout layoutMainContent = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.layout_main_content);
      if (layoutMainContent == null) {
        break missingId;
      }

      id = R.id.layout_title_bar;
      ConstraintLayout layoutTitleBar = (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.layout_title_bar);
      if (layoutTitleBar == null) {
        break missingId;
      }

      id = R.id.network_tip;
      AppCompatTextView networkTip = (AppCompatTextView) ViewBindings.findChildViewById(rootView, R.id.network_tip);
      if (networkTip == null) {
        break missingId;
      }

      id = R.id.rv_ai_edit_menu;
      RecyclerView rvAiEditMenu = (RecyclerView) ViewBindings.findChildViewById(rootView, R.id.rv_ai_edit_menu);
      if (rvAiEditMenu == null) {
        break missingId;
      }

      id = R.id.title_container;
      LinearLayout titleContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.title_container);
      if (titleContainer == null) {
        break missingId;
      }

      id = R.id.tv_title_name;
      AppCompatTextView tvTitleName = (AppCompatTextView) ViewBindings.findChildViewById(rootView, R.id.tv_title_name);
      if (tvTitleName == null) {
        break missingId;
      }

      // The root cast happens only here, after all ten children are found, so a root of another
      // class surfaces as ClassCastException rather than as a missing-id error.
      return new ActivityAiEditToolsBinding((ConstraintLayout) rootView, btnBack,
          guideFragmentContainer, ivHelpIcon, layoutConnectivityState, layoutMainContent,
          layoutTitleBar, networkTip, rvAiEditMenu, titleContainer, tvTitleName);
    }
    // getResourceName yields package:type/entry, e.g. a missing network_tip gives a message ending
    // in :id/network_tip. The exception below is thrown instead of returning null, so no partly
    // filled binding is returned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
