/*
 * Binds the fragment_bottom_reshape layout: a LinearLayout root with an included edit toolbar,
 * brush and eraser controls, a background-protect switch and label, several containers, and the
 * rv_master_list RecyclerView. inflate builds the tree and calls bind. bind looks up 17 children
 * in the alphabetical order of their ids, casts the root partway through, and wraps the toolbar in
 * LayoutEditBottomToolbarBinding. It passes everything to the 19-argument constructor. The first
 * child that cannot be found stops bind with an exception naming it, so a binding is never built
 * with a null field. Callers reach the root through getRoot or controlFragment.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.alnolix.midaza.widget.switchbutton.SwitchButton;

import midaza.bodyeditor.faceapp.R;

public final class FragmentBottomReshapeBinding implements ViewBinding {
  /**
   * Returned by getRoot; controlFragment holds the same view.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout btnProtectGuide;

  @NonNull
  public final LinearLayout containerBgEdit;

  @NonNull
  public final ConstraintLayout containerBgProtect;

  @NonNull
  public final ConstraintLayout contentContainer;

  @NonNull
  public final LinearLayout controlFragment;

  @NonNull
  public final AppCompatImageView iconBrush;

  @NonNull
  public final AppCompatImageView iconEraser;

  @NonNull
  public final AppCompatImageView ivProLogo;

  /**
   * A nested binding wrapping the included toolbar view, not a view of its own.
   */
  @NonNull
  public final LayoutEditBottomToolbarBinding layoutBottomToolbar;

  @NonNull
  public final ConstraintLayout layoutBrush;

  @NonNull
  public final ConstraintLayout layoutEraser;

  @NonNull
  public final ConstraintLayout protectEditLayout;

  @NonNull
  public final LinearLayout reshapeLayout;

  @NonNull
  public final RecyclerView rvMasterList;

  /**
   * Found by id and cast to SwitchButton; a view of another type under sb_bg_protect makes bind
   * throw ClassCastException.
   */
  @NonNull
  public final SwitchButton sbBgProtect;

  @NonNull
  public final AppCompatTextView textBrush;

  @NonNull
  public final AppCompatTextView textEraser;

  /**
   * Typed as TextView, unlike textBrush and textEraser, so any TextView passes the cast, while
   * those two need an AppCompatTextView.
   */
  @NonNull
  public final TextView tvBgProtect;

  /**
   * The arguments are positional, and several share a type: five ConstraintLayouts, four
   * LinearLayouts and three AppCompatImageViews. Swapping two of the same type would still compile
   * but would store views under the wrong fields, so the order must match the call in bind.
   */
  private FragmentBottomReshapeBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout btnProtectGuide, @NonNull LinearLayout containerBgEdit,
      @NonNull ConstraintLayout containerBgProtect, @NonNull ConstraintLayout contentContainer,
      @NonNull LinearLayout controlFragment, @NonNull AppCompatImageView iconBrush,
      @NonNull AppCompatImageView iconEraser, @NonNull AppCompatImageView ivProLogo,
      @NonNull LayoutEditBottomToolbarBinding layoutBottomToolbar,
      @NonNull ConstraintLayout layoutBrush, @NonNull ConstraintLayout layoutEraser,
      @NonNull ConstraintLayout protectEditLayout, @NonNull LinearLayout reshapeLayout,
      @NonNull RecyclerView rvMasterList, @NonNull SwitchButton sbBgProtect,
      @NonNull AppCompatTextView textBrush, @NonNull AppCompatTextView textEraser,
      @NonNull TextView tvBgProtect) {
    this.rootView = rootView;
    this.btnProtectGuide = btnProtectGuide;
    this.containerBgEdit = containerBgEdit;
    this.containerBgProtect = containerBgProtect;
    this.contentContainer = contentContainer;
    this.controlFragment = controlFragment;
    this.iconBrush = iconBrush;
    this.iconEraser = iconEraser;
    this.ivProLogo = ivProLogo;
    this.layoutBottomToolbar = layoutBottomToolbar;
    this.layoutBrush = layoutBrush;
    this.layoutEraser = layoutEraser;
    this.protectEditLayout = protectEditLayout;
    this.reshapeLayout = reshapeLayout;
    this.rvMasterList = rvMasterList;
    this.sbBgProtect = sbBgProtect;
    this.textBrush = textBrush;
    this.textEraser = textEraser;
    this.tvBgProtect = tvBgProtect;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBottomReshapeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBottomReshapeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false leaves attaching to the flag below; addView is called directly, so attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_bottom_reshape, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBottomReshapeBinding bind(@NonNull View rootView) {
    // Looks up each required child; a missing one breaks out with its id.
    int id;
    // The lookups follow the alphabetical order of the ids, and only the first failure is
    // reported. If icon_eraser and tv_bg_protect are both missing, the break happens at
    // icon_eraser and tv_bg_protect is never searched.
    missingId: {
      id = R.id.btn_protect_guide;
      FrameLayout btnProtectGuide = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (btnProtectGuide == null) {
        break missingId;
      }

      id = R.id.container_bg_edit;
      LinearLayout containerBgEdit = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (containerBgEdit == null) {
        break missingId;
      }

      id = R.id.container_bg_protect;
      ConstraintLayout containerBgProtect = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (containerBgProtect == null) {
        break missingId;
      }

      id = R.id.content_container;
      ConstraintLayout contentContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      // The root cast sits between the content_container and icon_brush lookups. If any of the
      // first four children is missing, the missing-view error wins over a wrong root type;
      // otherwise a non-LinearLayout root throws ClassCastException here.
      LinearLayout controlFragment = (LinearLayout) rootView;

      id = R.id.icon_brush;
      AppCompatImageView iconBrush = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconBrush == null) {
        break missingId;
      }

      id = R.id.icon_eraser;
      AppCompatImageView iconEraser = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconEraser == null) {
        break missingId;
      }

      id = R.id.iv_pro_logo;
      AppCompatImageView ivProLogo = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivProLogo == null) {
        break missingId;
      }

      id = R.id.layout_bottom_toolbar;
      // Left as a plain View because it goes to the nested bind; it is checked for null first,
      // since that method takes a non-null view.
      View layoutBottomToolbar = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottomToolbar == null) {
        break missingId;
      }
      // Runs before layout_brush and the later ids are searched, so the toolbar is wrapped even
      // when a later lookup then fails.
      LayoutEditBottomToolbarBinding binding_layoutBottomToolbar = LayoutEditBottomToolbarBinding.bind(layoutBottomToolbar);

      id = R.id.layout_brush;
      ConstraintLayout layoutBrush = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutBrush == null) {
        break missingId;
      }

      id = R.id.layout_eraser;
      ConstraintLayout layoutEraser = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutEraser == null) {
        break missingId;
      }

      id = R.id.protect_edit_layout;
      ConstraintLayout protectEditLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (protectEditLayout == null) {
        break missingId;
      }

      id = R.id.reshape_layout;
      LinearLayout reshapeLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (reshapeLayout == null) {
        break missingId;
      }

      id = R.id.rv_master_list;
      RecyclerView rvMasterList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvMasterList == null) {
        break missingId;
      }

      id = R.id.sb_bg_protect;
      SwitchButton sbBgProtect = (SwitchButton) ViewBindings.findChildViewById(rootView, id);
      if (sbBgProtect == null) {
        break missingId;
      }

      id = R.id.text_brush;
      AppCompatTextView textBrush = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (textBrush == null) {
        break missingId;
      }

      id = R.id.text_eraser;
      AppCompatTextView textEraser = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (textEraser == null) {
        break missingId;
      }

      id = R.id.tv_bg_protect;
      TextView tvBgProtect = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvBgProtect == null) {
        break missingId;
      }

      // The root cast repeats the one stored in controlFragment, which already succeeded, so it
      // cannot fail at this point.
      return new FragmentBottomReshapeBinding((LinearLayout) rootView, btnProtectGuide,
          containerBgEdit, containerBgProtect, contentContainer, controlFragment, iconBrush,
          iconEraser, ivProLogo, binding_layoutBottomToolbar, layoutBrush, layoutEraser,
          protectEditLayout, reshapeLayout, rvMasterList, sbBgProtect, textBrush, textEraser,
          tvBgProtect);
    }
    // id holds whichever of the 17 ids was being searched when the break happened; getResourceName
    // turns it into the package:id/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
