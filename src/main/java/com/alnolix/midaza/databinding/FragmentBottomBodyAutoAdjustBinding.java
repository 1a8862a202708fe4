/*
 * Gives typed access to the views of the fragment_bottom_body_auto_adjust layout, whose root is a
 * LinearLayout. The inflate overloads create the tree and pass it to bind. bind looks up seven
 * required descendants in a fixed order: guide button, edit container, protect container, logo,
 * item list, switch and protect label. It also uses the root itself as the content container. The
 * first missing view ends the search, and a NullPointerException names that resource, so any later
 * views in the order are not checked.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.alnolix.midaza.widget.switchbutton.SwitchButton;

import midaza.bodyeditor.faceapp.R;

public final class FragmentBottomBodyAutoAdjustBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A FrameLayout, not a Button. Any click handling has to be set on this container.
   */
  @NonNull
  public final FrameLayout btnProtectGuide;

  /**
   * Three layout containers are held here. This one and containerBgProtect are looked up by id,
   * and contentContainer is the root.
   */
  @NonNull
  public final LinearLayout containerBgEdit;

  @NonNull
  public final ConstraintLayout containerBgProtect;

  /**
   * This field holds the root LinearLayout itself. It is not a nested view found by id.
   */
  @NonNull
  public final LinearLayout contentContainer;

  @NonNull
  public final AppCompatImageView ivProLogo;

  @NonNull
  public final RecyclerView rvItemList;

  /**
   * A custom switch type. If the layout declares a different widget at sb_bg_protect, the cast in
   * bind throws ClassCastException.
   */
  @NonNull
  public final SwitchButton sbBgProtect;

  @NonNull
  public final TextView tvBgProtect;

  private FragmentBottomBodyAutoAdjustBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout btnProtectGuide, @NonNull LinearLayout containerBgEdit,
      @NonNull ConstraintLayout containerBgProtect, @NonNull LinearLayout contentContainer,
      @NonNull AppCompatImageView ivProLogo, @NonNull RecyclerView rvItemList,
      @NonNull SwitchButton sbBgProtect, @NonNull TextView tvBgProtect) {
    this.rootView = rootView;
    this.btnProtectGuide = btnProtectGuide;
    this.containerBgEdit = containerBgEdit;
    this.containerBgProtect = containerBgProtect;
    this.contentContainer = contentContainer;
    this.ivProLogo = ivProLogo;
    this.rvItemList = rvItemList;
    this.sbBgProtect = sbBgProtect;
    this.tvBgProtect = tvBgProtect;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBottomBodyAutoAdjustBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBottomBodyAutoAdjustBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False stops the inflater from attaching the view, while the parent still gives it matching
    // layout params.
    View root = inflater.inflate(R.layout.fragment_bottom_body_auto_adjust, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBottomBodyAutoAdjustBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The lookup order matters for error reporting. For example, if both the logo and the switch
      // are missing, only iv_pro_logo is named, because the search stops there.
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

      // The root is assigned here, between the lookups. If it is not a LinearLayout, this cast
      // throws after the first three views have been found.
      LinearLayout contentContainer = (LinearLayout) rootView;

      id = R.id.iv_pro_logo;
      AppCompatImageView ivProLogo = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivProLogo == null) {
        break missingId;
      }

      id = R.id.rv_item_list;
      // rv_item_list is the same id used by the body adjust layout. Here it is resolved only
      // within this root's view tree.
      RecyclerView rvItemList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvItemList == null) {
        break missingId;
      }

      id = R.id.sb_bg_protect;
      SwitchButton sbBgProtect = (SwitchButton) ViewBindings.findChildViewById(rootView, id);
      if (sbBgProtect == null) {
        break missingId;
      }

      id = R.id.tv_bg_protect;
      // This is the last lookup. Once it succeeds, every one of the eight fields has a non-null
      // view.
      TextView tvBgProtect = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvBgProtect == null) {
        break missingId;
      }

      // The constructor arguments follow the field order, which differs from the lookup order,
      // because contentContainer comes from the root.
      return new FragmentBottomBodyAutoAdjustBinding((LinearLayout) rootView, btnProtectGuide,
          containerBgEdit, containerBgProtect, contentContainer, ivProLogo, rvItemList, sbBgProtect,
          tvBgProtect);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
