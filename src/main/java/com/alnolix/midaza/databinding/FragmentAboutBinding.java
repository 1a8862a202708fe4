/*
 * Binds the about-screen layout, whose root doubles as the guide-page container and holds a
 * RecyclerView, a title bar, a FrameLayout and a version text view. The title bar is not kept as a
 * raw view but bound through LayoutToolbarBinding, so this binding exposes a nested binding for
 * it. The other children are looked up and checked in the same way as in the sibling bindings.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import midaza.bodyeditor.faceapp.R;

public final class FragmentAboutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView aboutItemList;

  @NonNull
  public final ConstraintLayout guidePageContainer;

  /**
   * Nested binding created from the view found under layout_title, giving typed access to that
   * included layout's own children.
   */
  @NonNull
  public final LayoutToolbarBinding layoutTitle;

  @NonNull
  public final FrameLayout navigationFragment;

  @NonNull
  public final TextView tvVersionInfo;

  private FragmentAboutBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView aboutItemList, @NonNull ConstraintLayout guidePageContainer,
      @NonNull LayoutToolbarBinding layoutTitle, @NonNull FrameLayout navigationFragment,
      @NonNull TextView tvVersionInfo) {
    this.rootView = rootView;
    this.aboutItemList = aboutItemList;
    this.guidePageContainer = guidePageContainer;
    this.layoutTitle = layoutTitle;
    this.navigationFragment = navigationFragment;
    this.tvVersionInfo = tvVersionInfo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets the parent supply layout params without attaching; attachment follows
    // only if requested.
    View root = inflater.inflate(R.layout.fragment_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAboutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.about_item_list;
      RecyclerView aboutItemList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (aboutItemList == null) {
        break missingId;
      }

      // Taken from the root without a lookup, so this step leaves id unchanged and cannot break
      // out.
      ConstraintLayout guidePageContainer = (ConstraintLayout) rootView;

      id = R.id.layout_title;
      // Fetched as a plain View with no cast, because here only its presence is checked before it
      // is passed on to the nested bind.
      View layoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitle == null) {
        break missingId;
      }
      // Any exception thrown by the nested bind passes straight out of this method instead of
      // reaching the missing-id message below.
      LayoutToolbarBinding binding_layoutTitle = LayoutToolbarBinding.bind(layoutTitle);

      id = R.id.navigation_fragment;
      FrameLayout navigationFragment = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (navigationFragment == null) {
        break missingId;
      }

      id = R.id.tv_version_info;
      TextView tvVersionInfo = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvVersionInfo == null) {
        break missingId;
      }

      return new FragmentAboutBinding((ConstraintLayout) rootView, aboutItemList,
          guidePageContainer, binding_layoutTitle, navigationFragment, tvVersionInfo);
    }
    // Converts the id of the first child that could not be found into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
