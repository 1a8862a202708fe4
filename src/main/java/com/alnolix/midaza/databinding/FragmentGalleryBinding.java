/*
 * Holds typed references to the views of the fragment_gallery layout, so callers reach them
 * without repeated id lookups. Both inflate overloads build the tree from
 * R.layout.fragment_gallery and pass its root to bind. bind finds fourteen required descendants by
 * id, casts each to its field type and hands them, with the root, to the private constructor. All
 * fields are final and set once. A missing id aborts binding with a NullPointerException that
 * names the resource.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.tabs.TabLayout;

import midaza.bodyeditor.faceapp.R;

public final class FragmentGalleryBinding implements ViewBinding {
  /**
   * Root of the inflated tree. bind requires it to be a ConstraintLayout, and getRoot exposes it.
   */
  private final ConstraintLayout rootView;

  public final AppCompatImageView btnGalleryArrow;

  public final AppCompatImageButton btnGalleryBack;

  public final View divideLine;

  public final LinearLayout galleryTitleContainer;

  /**
   * Same object as rootView, because bind assigns the cast root here instead of searching for a
   * child.
   */
  public final ConstraintLayout guidePageContainer;

  public final ConstraintLayout layoutGalleryTitle;

  public final ConstraintLayout layoutPermissionSetting;

  public final FrameLayout navigationFragment;

  public final FrameLayout navigationGroupFragment;

  public final AppCompatImageView permissionCloseIcon;

  public final AppCompatImageView permissionIcon;

  public final AppCompatTextView permissionTip;

  public final TabLayout textTabLayout;

  /**
   * Declared as a plain View, so bind applies no cast and a view of any class with this id is
   * accepted.
   */
  public final View toSettingButton;

  public final TextView tvGalleryTitle;

  /**
   * Private, so instances come only from bind, which passes every argument after checking it is
   * non-null.
   */
  private FragmentGalleryBinding(ConstraintLayout rootView,
      AppCompatImageView btnGalleryArrow, AppCompatImageButton btnGalleryBack,
      View divideLine, LinearLayout galleryTitleContainer,
      ConstraintLayout guidePageContainer, ConstraintLayout layoutGalleryTitle,
      ConstraintLayout layoutPermissionSetting, FrameLayout navigationFragment,
      FrameLayout navigationGroupFragment,
      AppCompatImageView permissionCloseIcon, AppCompatImageView permissionIcon,
      AppCompatTextView permissionTip, TabLayout textTabLayout,
      View toSettingButton, TextView tvGalleryTitle) {
    this.rootView = rootView;
    this.btnGalleryArrow = btnGalleryArrow;
    this.btnGalleryBack = btnGalleryBack;
    this.divideLine = divideLine;
    this.galleryTitleContainer = galleryTitleContainer;
    this.guidePageContainer = guidePageContainer;
    this.layoutGalleryTitle = layoutGalleryTitle;
    this.layoutPermissionSetting = layoutPermissionSetting;
    this.navigationFragment = navigationFragment;
    this.navigationGroupFragment = navigationGroupFragment;
    this.permissionCloseIcon = permissionCloseIcon;
    this.permissionIcon = permissionIcon;
    this.permissionTip = permissionTip;
    this.textTabLayout = textTabLayout;
    this.toSettingButton = toSettingButton;
    this.tvGalleryTitle = tvGalleryTitle;
  }

  /**
   * Narrows the ViewBinding return type to ConstraintLayout, so callers need no cast.
   */
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so nothing is attached and the root's layout parameters are not
   * resolved against any container.
   */
  public static FragmentGalleryBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false; with true, parent.addView runs and a
   * null parent throws NullPointerException.
   */
  public static FragmentGalleryBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Always passes false and attaches by hand below. The call therefore returns the inflated root
    // rather than parent, while a non-null parent still supplies layout parameters.
    View root = inflater.inflate(R.layout.fragment_gallery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Every failure leaves through the throw after the labeled block, so a returned binding always
   * has all fields set.
   */
  public static FragmentGalleryBinding bind(View rootView) {
    // Holds the id of the lookup in progress. It is set before each search, so after a break it
    // names the first view that was not found.
    int id;
    // Labeled block: each failed lookup breaks out to the error path that follows it, and only
    // full success reaches the return inside.
    missingId: {
      id = R.id.btn_gallery_arrow;
      // A view found under this id but of another class makes this cast throw ClassCastException
      // instead of taking the missing-id path.
      AppCompatImageView btnGalleryArrow = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (btnGalleryArrow == null) {
        break missingId;
      }

      id = R.id.btn_gallery_back;
      AppCompatImageButton btnGalleryBack = (AppCompatImageButton) ViewBindings.findChildViewById(rootView, id);
      if (btnGalleryBack == null) {
        break missingId;
      }

      id = R.id.divide_line;
      View divideLine = ViewBindings.findChildViewById(rootView, id);
      if (divideLine == null) {
        break missingId;
      }

      id = R.id.gallery_title_container;
      LinearLayout galleryTitleContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (galleryTitleContainer == null) {
        break missingId;
      }

      // No lookup happens and id is not updated. A root that is not a ConstraintLayout throws
      // ClassCastException here.
      ConstraintLayout guidePageContainer = (ConstraintLayout) rootView;

      id = R.id.layout_gallery_title;
      ConstraintLayout layoutGalleryTitle = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutGalleryTitle == null) {
        break missingId;
      }

      id = R.id.layout_permission_setting;
      ConstraintLayout layoutPermissionSetting = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutPermissionSetting == null) {
        break missingId;
      }

      id = R.id.navigation_fragment;
      FrameLayout navigationFragment = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (navigationFragment == null) {
        break missingId;
      }

      id = R.id.navigation_group_fragment;
      FrameLayout navigationGroupFragment = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (navigationGroupFragment == null) {
        break missingId;
      }

      id = R.id.permission_close_icon;
      AppCompatImageView permissionCloseIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (permissionCloseIcon == null) {
        break missingId;
      }

      id = R.id.permission_icon;
      AppCompatImageView permissionIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (permissionIcon == null) {
        break missingId;
      }

      id = R.id.permission_tip;
      AppCompatTextView permissionTip = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (permissionTip == null) {
        break missingId;
      }

      id = R.id.textTabLayout;
      TabLayout textTabLayout = (TabLayout) ViewBindings.findChildViewById(rootView, id);
      if (textTabLayout == null) {
        break missingId;
      }

      id = R.id.to_setting_button;
      View toSettingButton = ViewBindings.findChildViewById(rootView, id);
      if (toSettingButton == null) {
        break missingId;
      }

      id = R.id.tv_gallery_title;
      TextView tvGalleryTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvGalleryTitle == null) {
        break missingId;
      }

      return new FragmentGalleryBinding((ConstraintLayout) rootView, btnGalleryArrow,
          btnGalleryBack, divideLine, galleryTitleContainer, guidePageContainer,
          layoutGalleryTitle, layoutPermissionSetting, navigationFragment, navigationGroupFragment,
          permissionCloseIcon, permissionIcon, permissionTip, textTabLayout, toSettingButton,
          tvGalleryTitle);
    }
    // Example: if layout_permission_setting is absent, id holds R.id.layout_permission_setting at
    // the break, and getResourceName turns it into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
