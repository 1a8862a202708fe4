/*
 * Collects the views of the fragment_coordinator_face_adjust layout into one final holder that a
 * fragment can keep while its view exists, among them a bubble layout, a seek bar, a list and
 * several image buttons. inflate turns the layout into a detached tree, adds it to the parent only
 * on request, and passes the root to bind. bind resolves each child by id in a fixed order,
 * stopping at the first one that is absent, and builds the holder only after every lookup
 * succeeds. Views are held by reference, so the holder sees later changes made to them and keeps
 * the whole tree reachable while it is referenced.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.alnolix.midaza.widget.bubble.BubbleLayout;
import com.alnolix.midaza.widget.seekbar.BubbleSeekBar;

import midaza.bodyeditor.faceapp.R;

/**
 * Holds thirteen views of fragment_coordinator_face_adjust plus the root. container is the root itself,
 * and the other twelve are required children.
 */
public final class FragmentCoordinatorFaceAdjustBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BubbleLayout bubbleLayout;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ConstraintLayout containerFaceConfig;

  @NonNull
  public final ConstraintLayout containerFaceSave;

  @NonNull
  public final AppCompatImageView faceSaveProLogo;

  @NonNull
  public final AppCompatImageView ivFaceConfig;

  @NonNull
  public final AppCompatImageView ivFaceSave;

  /**
   * Typed as plain View, so the layout may use any view class under this id without a cast
   * failing.
   */
  @NonNull
  public final View placeholderFace;

  @NonNull
  public final RecyclerView rvFaceRegionalAdjustList;

  @NonNull
  public final BubbleSeekBar seekbar;

  @NonNull
  public final AppCompatImageView ivReverse;

  @NonNull
  public final AppCompatImageView ivHide;

  /**
   * Also a plain View, so callers that need a specific type must cast it themselves.
   */
  @NonNull
  public final View feedbackContainer;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private FragmentCoordinatorFaceAdjustBinding(@NonNull ConstraintLayout rootView,
      @NonNull BubbleLayout bubbleLayout, @NonNull ConstraintLayout container,
      @NonNull ConstraintLayout containerFaceConfig, @NonNull ConstraintLayout containerFaceSave,
      @NonNull AppCompatImageView faceSaveProLogo, @NonNull AppCompatImageView ivFaceConfig,
      @NonNull AppCompatImageView ivFaceSave, @NonNull View placeholderFace,
      @NonNull RecyclerView rvFaceRegionalAdjustList, @NonNull BubbleSeekBar seekbar,
      @NonNull AppCompatImageView ivReverse, @NonNull AppCompatImageView ivHide,
      @NonNull View feedbackContainer) {
    this.rootView = rootView;
    this.bubbleLayout = bubbleLayout;
    this.container = container;
    this.containerFaceConfig = containerFaceConfig;
    this.containerFaceSave = containerFaceSave;
    this.faceSaveProLogo = faceSaveProLogo;
    this.ivFaceConfig = ivFaceConfig;
    this.ivFaceSave = ivFaceSave;
    this.placeholderFace = placeholderFace;
    this.rvFaceRegionalAdjustList = rvFaceRegionalAdjustList;
    this.seekbar = seekbar;
    this.ivReverse = ivReverse;
    this.ivHide = ivHide;
    this.feedbackContainer = feedbackContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCoordinatorFaceAdjustBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout_ width and height attributes are not applied as layout
    // params, so the caller must supply params when adding the root somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCoordinatorFaceAdjustBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is kept false so that inflate returns the layout's own root, which bind needs.
    // The optional add below then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_coordinator_face_adjust, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCoordinatorFaceAdjustBinding bind(@NonNull View rootView) {
    // Each missing required view breaks out to the error below with its id.
    int id;
    missingId: {
      // bubble_layout is looked up before the root is cast, so a missing bubble_layout is reported
      // by name even when the root is not a ConstraintLayout.
      id = R.id.bubble_layout;
      BubbleLayout bubbleLayout = (BubbleLayout) ViewBindings.findChildViewById(rootView, id);
      if (bubbleLayout == null) {
        break missingId;
      }

      // From here on, a root of any other class throws ClassCastException before the remaining
      // eleven lookups run.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.container_face_config;
      ConstraintLayout containerFaceConfig = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (containerFaceConfig == null) {
        break missingId;
      }

      id = R.id.container_face_save;
      ConstraintLayout containerFaceSave = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (containerFaceSave == null) {
        break missingId;
      }

      id = R.id.face_save_pro_logo;
      AppCompatImageView faceSaveProLogo = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (faceSaveProLogo == null) {
        break missingId;
      }

      id = R.id.iv_face_config;
      AppCompatImageView ivFaceConfig = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivFaceConfig == null) {
        break missingId;
      }

      id = R.id.iv_face_save;
      AppCompatImageView ivFaceSave = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivFaceSave == null) {
        break missingId;
      }

      id = R.id.placeholder_face;
      // No cast is applied, so only absence, not the view's class, can fail this lookup.
      View placeholderFace = ViewBindings.findChildViewById(rootView, id);
      if (placeholderFace == null) {
        break missingId;
      }

      id = R.id.rv_face_regional_adjust_list;
      RecyclerView rvFaceRegionalAdjustList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvFaceRegionalAdjustList == null) {
        break missingId;
      }

      id = R.id.seekbar;
      BubbleSeekBar seekbar = (BubbleSeekBar) ViewBindings.findChildViewById(rootView, id);
      if (seekbar == null) {
        break missingId;
      }

      id = R.id.iv_reverse;
      AppCompatImageView ivReverse = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivReverse == null) {
        break missingId;
      }

      id = R.id.iv_hide;
      AppCompatImageView ivHide = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivHide == null) {
        break missingId;
      }

      // This is the last lookup in the order. For example, if both iv_hide and feedback_container
      // are absent, the break at iv_hide leaves id there and the message names iv_hide.
      id = R.id.feedback_container;
      View feedbackContainer = ViewBindings.findChildViewById(rootView, id);
      if (feedbackContainer == null) {
        break missingId;
      }

      // This is reached only when all twelve lookups found their views. The root cast is the last
      // remaining way to fail.
      return new FragmentCoordinatorFaceAdjustBinding((ConstraintLayout) rootView, bubbleLayout,
          container, containerFaceConfig, containerFaceSave, faceSaveProLogo, ivFaceConfig,
          ivFaceSave, placeholderFace, rvFaceRegionalAdjustList, seekbar, ivReverse, ivHide,
          feedbackContainer);
    }
    // id still holds the value set just before the failed lookup, which getResourceName turns into
    // the package:id/name form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
