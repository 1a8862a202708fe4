/*
 * Binds the item_layer_edit_layout row, which has eleven child views under a ConstraintLayout
 * root, the most of any layout here. The children are thumbnail, lock, move and visibility images,
 * an adjust group of icon, text and layout, two logo ImageFilterViews and two FrameLayouts.
 * inflate builds the tree unattached, and bind resolves every child by id, so a returned binding
 * carries all eleven as non-null. Unlike some other bindings in this package, no field refers to
 * the root itself; every child comes from a lookup.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;

import midaza.bodyeditor.faceapp.R;

public final class ItemLayerEditLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageFilterView adLogo;

  @NonNull
  public final AppCompatImageView adjustIcon;

  @NonNull
  public final ConstraintLayout adjustLayout;

  @NonNull
  public final AppCompatTextView adjustText;

  @NonNull
  public final AppCompatImageView imageLock;

  @NonNull
  public final AppCompatImageView imageMove;

  @NonNull
  public final AppCompatImageView imageThumbnail;

  @NonNull
  public final AppCompatImageView imageVisible;

  @NonNull
  public final ImageFilterView proLogo;

  @NonNull
  public final FrameLayout thumbnailLayout;

  @NonNull
  public final FrameLayout unlockLayout;

  /**
   * Only bind calls this private constructor, after every lookup has returned non-null, so each
   * field is set once to a view from the same root.
   */
  private ItemLayerEditLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageFilterView adLogo, @NonNull AppCompatImageView adjustIcon,
      @NonNull ConstraintLayout adjustLayout, @NonNull AppCompatTextView adjustText,
      @NonNull AppCompatImageView imageLock, @NonNull AppCompatImageView imageMove,
      @NonNull AppCompatImageView imageThumbnail, @NonNull AppCompatImageView imageVisible,
      @NonNull ImageFilterView proLogo, @NonNull FrameLayout thumbnailLayout,
      @NonNull FrameLayout unlockLayout) {
    this.rootView = rootView;
    this.adLogo = adLogo;
    this.adjustIcon = adjustIcon;
    this.adjustLayout = adjustLayout;
    this.adjustText = adjustText;
    this.imageLock = imageLock;
    this.imageMove = imageMove;
    this.imageThumbnail = imageThumbnail;
    this.imageVisible = imageVisible;
    this.proLogo = proLogo;
    this.thumbnailLayout = thumbnailLayout;
    this.unlockLayout = unlockLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLayerEditLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLayerEditLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view the inflated row, which bind needs to cast to
    // ConstraintLayout. The parent only supplies layout params.
    View root = inflater.inflate(R.layout.item_layer_edit_layout, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent fails here with NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLayerEditLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // Lookups run in field order, eleven in all, and the first null one breaks out, so later ids
    // are never searched. For example, with image_move absent, adLogo through imageLock are found
    // and the error names image_move.
    missingId: {
      id = R.id.ad_logo;
      ImageFilterView adLogo = (ImageFilterView) ViewBindings.findChildViewById(rootView, id);
      if (adLogo == null) {
        break missingId;
      }

      id = R.id.adjust_icon;
      AppCompatImageView adjustIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (adjustIcon == null) {
        break missingId;
      }

      id = R.id.adjust_layout;
      // adjustLayout is a nested ConstraintLayout found by id. A view with this id of another
      // class makes the cast throw ClassCastException.
      ConstraintLayout adjustLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (adjustLayout == null) {
        break missingId;
      }

      id = R.id.adjust_text;
      AppCompatTextView adjustText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (adjustText == null) {
        break missingId;
      }

      id = R.id.image_lock;
      AppCompatImageView imageLock = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageLock == null) {
        break missingId;
      }

      id = R.id.image_move;
      AppCompatImageView imageMove = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageMove == null) {
        break missingId;
      }

      id = R.id.image_thumbnail;
      AppCompatImageView imageThumbnail = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageThumbnail == null) {
        break missingId;
      }

      id = R.id.image_visible;
      AppCompatImageView imageVisible = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageVisible == null) {
        break missingId;
      }

      id = R.id.pro_logo;
      ImageFilterView proLogo = (ImageFilterView) ViewBindings.findChildViewById(rootView, id);
      if (proLogo == null) {
        break missingId;
      }

      id = R.id.thumbnail_layout;
      // thumbnailLayout and unlockLayout are cast to FrameLayout, so the layout must declare those
      // ids on FrameLayouts or their subclasses.
      FrameLayout thumbnailLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (thumbnailLayout == null) {
        break missingId;
      }

      id = R.id.unlock_layout;
      FrameLayout unlockLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (unlockLayout == null) {
        break missingId;
      }

      // The root cast happens only after all lookups succeed, so a missing child is reported
      // before a wrong root type.
      return new ItemLayerEditLayoutBinding((ConstraintLayout) rootView, adLogo, adjustIcon,
          adjustLayout, adjustText, imageLock, imageMove, imageThumbnail, imageVisible, proLogo,
          thumbnailLayout, unlockLayout);
    }
    // id holds the last lookup tried, which is the one that came back null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
