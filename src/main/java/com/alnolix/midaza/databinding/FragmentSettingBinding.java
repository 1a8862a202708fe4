/*
 * Gives typed access to the views of the fragment_setting layout, whose root is a LinearLayout.
 * inflate creates the layout and hands its root to bind. bind resolves the back button, the title
 * bar, the list and the included discount banner in order, and wraps the banner in its own
 * binding. The root doubles as guidePageContainer. A missing required id stops binding with an
 * exception naming it.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import midaza.bodyeditor.faceapp.R;

public final class FragmentSettingBinding implements ViewBinding {
  /**
   * Same object as guidePageContainer; both fields point at the inflated root.
   */
  private final LinearLayout rootView;

  public final AppCompatImageView btnBack;

  public final LinearLayout guidePageContainer;

  /**
   * Binding for the included banner layout; the banner's own views are accessed through this
   * object.
   */
  public final LayoutSettingDiscountBannerBinding layoutDiscountBanner;

  public final ConstraintLayout layoutSettingTitle;

  public final RecyclerView settingList;

  private FragmentSettingBinding(LinearLayout rootView,
      AppCompatImageView btnBack, LinearLayout guidePageContainer,
      LayoutSettingDiscountBannerBinding layoutDiscountBanner,
      ConstraintLayout layoutSettingTitle, RecyclerView settingList) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.guidePageContainer = guidePageContainer;
    this.layoutDiscountBanner = layoutDiscountBanner;
    this.layoutSettingTitle = layoutSettingTitle;
    this.settingList = settingList;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentSettingBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentSettingBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The inflater returns the layout root because it is never told to attach; addView does the
    // attaching, and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentSettingBinding bind(View rootView) {
    // Updated before every lookup so that a break leaves the missing view's id here.
    int id;
    missingId: {
      id = R.id.btn_back;
      AppCompatImageView btnBack = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      // The root is the view with this id, so it is taken by cast rather than found among its
      // children.
      LinearLayout guidePageContainer = (LinearLayout) rootView;

      id = R.id.layout_discount_banner;
      // Found as plain View and then bound with the nested binding class, since the field holds a
      // binding, not a view.
      View layoutDiscountBanner = ViewBindings.findChildViewById(rootView, id);
      if (layoutDiscountBanner == null) {
        break missingId;
      }
      LayoutSettingDiscountBannerBinding binding_layoutDiscountBanner = LayoutSettingDiscountBannerBinding.bind(layoutDiscountBanner);

      id = R.id.layout_setting_title;
      ConstraintLayout layoutSettingTitle = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutSettingTitle == null) {
        break missingId;
      }

      id = R.id.setting_list;
      RecyclerView settingList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (settingList == null) {
        break missingId;
      }

      // Constructed only after every required view was found; the root cast needs a LinearLayout
      // root.
      return new FragmentSettingBinding((LinearLayout) rootView, btnBack, guidePageContainer,
          binding_layoutDiscountBanner, layoutSettingTitle, settingList);
    }
    // Reports the first missing id by resource name; later lookups were never attempted.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
