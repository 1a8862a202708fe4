/*
 * Gives typed access to the views of the fragment_sticker_list layout. The layout holds a Lottie
 * download animation, two RecyclerViews and an included sticker bottom toolbar. inflate builds the
 * layout and passes its root to bind. bind resolves all four children in order and throws with the
 * name of the first one it cannot find.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;

import midaza.bodyeditor.faceapp.R;

public final class FragmentStickerListBinding implements ViewBinding {
  /**
   * The inflated ConstraintLayout root returned by getRoot.
   */
  private final ConstraintLayout rootView;

  /**
   * A Lottie animation view from the airbnb Lottie library, looked up like any other child.
   */
  public final LottieAnimationView animationDownloading;

  /**
   * Binding for the included toolbar; its type differs from the plain edit toolbar binding even
   * though the include id is the same.
   */
  public final LayoutEditBottomToolbarStickerBinding layoutBottomToolbar;

  public final RecyclerView stickerPackageList;

  public final RecyclerView stickerTypeList;

  private FragmentStickerListBinding(ConstraintLayout rootView,
      LottieAnimationView animationDownloading,
      LayoutEditBottomToolbarStickerBinding layoutBottomToolbar,
      RecyclerView stickerPackageList, RecyclerView stickerTypeList) {
    this.rootView = rootView;
    this.animationDownloading = animationDownloading;
    this.layoutBottomToolbar = layoutBottomToolbar;
    this.stickerPackageList = stickerPackageList;
    this.stickerTypeList = stickerTypeList;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static FragmentStickerListBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentStickerListBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the layout's own root reaches bind; it is attached manually when
    // requested, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_sticker_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentStickerListBinding bind(View rootView) {
    // Holds the id of the lookup in progress so the failure path can name the missing view.
    int id;
    missingId: {
      id = R.id.animation_downloading;
      // If the view with this id is not a LottieAnimationView, the cast throws ClassCastException
      // rather than the missing-view error.
      LottieAnimationView animationDownloading = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
      if (animationDownloading == null) {
        break missingId;
      }

      id = R.id.layout_bottom_toolbar;
      View layoutBottomToolbar = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottomToolbar == null) {
        break missingId;
      }
      // The included toolbar view is wrapped in the sticker-specific toolbar binding.
      LayoutEditBottomToolbarStickerBinding binding_layoutBottomToolbar = LayoutEditBottomToolbarStickerBinding.bind(layoutBottomToolbar);

      id = R.id.sticker_package_list;
      RecyclerView stickerPackageList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (stickerPackageList == null) {
        break missingId;
      }

      id = R.id.sticker_type_list;
      RecyclerView stickerTypeList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (stickerTypeList == null) {
        break missingId;
      }

      // Built only when all four lookups succeeded; the root must be a ConstraintLayout.
      return new FragmentStickerListBinding((ConstraintLayout) rootView, animationDownloading,
          binding_layoutBottomToolbar, stickerPackageList, stickerTypeList);
    }
    // Names only the first missing id, since the lookups stop at the first failure.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
