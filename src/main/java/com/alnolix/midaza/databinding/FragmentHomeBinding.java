/*
 * Binds the fragment_home layout to typed fields for its cards, icons, labels, Lottie animations,
 * containers and bottom RecyclerView. inflate feeds bind, which resolves the required children in
 * field order and throws with the resource name of the first one that is absent. Two views, glView
 * and newFeaturePoint, are looked up without updating id and are kept even when null, so their
 * absence never stops binding. guidePageContainer is never looked up: it is the root
 * ConstraintLayout under another name.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.opengl.GLSurfaceView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;

import midaza.bodyeditor.faceapp.R;

/**
 * Nineteen required lookups and two optional ones feed the private constructor, and every field is
 * final.
 */
public final class FragmentHomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout containerFirst;

  @NonNull
  public final LinearLayout containerSecond;

  @NonNull
  public final LinearLayout containerThird;

  @NonNull
  public final CardView cvAiEdit;

  @NonNull
  public final CardView cvCamera;

  @NonNull
  public final CardView cvGallery;

  @NonNull
  public final CardView cvPro;

  @NonNull
  public final CardView cvSetting;

  @NonNull
  public final RecyclerView editBottomNavigation;

  /**
   * Null when the inflated layout has no gl_view, so callers must check it before use.
   */
  @Nullable
  public final GLSurfaceView glView;

  /**
   * This is the same object as rootView, exposed under a second name.
   */
  @NonNull
  public final ConstraintLayout guidePageContainer;

  @NonNull
  public final ConstraintLayout homeContainer;

  @NonNull
  public final ImageView ivCamera;

  @NonNull
  public final ImageView ivGallery;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final ImageView ivSetting;

  @NonNull
  public final LottieAnimationView lottieAiEdit;

  @NonNull
  public final LottieAnimationView lottiePro;

  /**
   * Same rule as glView: null when new_feature_point is absent from the inflated layout.
   */
  @Nullable
  public final View newFeaturePoint;

  @NonNull
  public final TextView tvAiEdit;

  @NonNull
  public final TextView tvGallery;

  @NonNull
  public final TextView tvSetting;

  /**
   * Only bind constructs this class; the two nullable parameters are the only ones allowed to
   * receive null.
   */
  private FragmentHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout containerFirst, @NonNull LinearLayout containerSecond,
      @NonNull LinearLayout containerThird, @NonNull CardView cvAiEdit, @NonNull CardView cvCamera,
      @NonNull CardView cvGallery, @NonNull CardView cvPro, @NonNull CardView cvSetting,
      @NonNull RecyclerView editBottomNavigation, @Nullable GLSurfaceView glView,
      @NonNull ConstraintLayout guidePageContainer, @NonNull ConstraintLayout homeContainer,
      @NonNull ImageView ivCamera, @NonNull ImageView ivGallery, @NonNull ImageView ivLogo,
      @NonNull ImageView ivSetting, @NonNull LottieAnimationView lottieAiEdit,
      @NonNull LottieAnimationView lottiePro, @Nullable View newFeaturePoint,
      @NonNull TextView tvAiEdit, @NonNull TextView tvGallery, @NonNull TextView tvSetting) {
    this.rootView = rootView;
    this.containerFirst = containerFirst;
    this.containerSecond = containerSecond;
    this.containerThird = containerThird;
    this.cvAiEdit = cvAiEdit;
    this.cvCamera = cvCamera;
    this.cvGallery = cvGallery;
    this.cvPro = cvPro;
    this.cvSetting = cvSetting;
    this.editBottomNavigation = editBottomNavigation;
    this.glView = glView;
    this.guidePageContainer = guidePageContainer;
    this.homeContainer = homeContainer;
    this.ivCamera = ivCamera;
    this.ivGallery = ivGallery;
    this.ivLogo = ivLogo;
    this.ivSetting = ivSetting;
    this.lottieAiEdit = lottieAiEdit;
    this.lottiePro = lottiePro;
    this.newFeaturePoint = newFeaturePoint;
    this.tvAiEdit = tvAiEdit;
    this.tvGallery = tvGallery;
    this.tvSetting = tvSetting;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always off at inflation; a parent, if given, only supplies layout params for
    // the root.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, since addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported.
    int id;
    // A failed required lookup breaks from here straight to the throw, leaving id equal to that
    // view's id.
    missingId: {
      id = R.id.container_first;
      ConstraintLayout containerFirst = ViewBindings.findChildViewById(rootView, id);
      if (containerFirst == null) {
        break missingId;
      }

      id = R.id.container_second;
      LinearLayout containerSecond = ViewBindings.findChildViewById(rootView, id);
      if (containerSecond == null) {
        break missingId;
      }

      id = R.id.container_third;
      LinearLayout containerThird = ViewBindings.findChildViewById(rootView, id);
      if (containerThird == null) {
        break missingId;
      }

      id = R.id.cv_ai_edit;
      CardView cvAiEdit = ViewBindings.findChildViewById(rootView, id);
      if (cvAiEdit == null) {
        break missingId;
      }

      id = R.id.cv_camera;
      CardView cvCamera = ViewBindings.findChildViewById(rootView, id);
      if (cvCamera == null) {
        break missingId;
      }

      id = R.id.cv_gallery;
      CardView cvGallery = ViewBindings.findChildViewById(rootView, id);
      if (cvGallery == null) {
        break missingId;
      }

      id = R.id.cv_pro;
      CardView cvPro = ViewBindings.findChildViewById(rootView, id);
      if (cvPro == null) {
        break missingId;
      }

      id = R.id.cv_setting;
      CardView cvSetting = ViewBindings.findChildViewById(rootView, id);
      if (cvSetting == null) {
        break missingId;
      }

      id = R.id.edit_bottom_navigation;
      RecyclerView editBottomNavigation = ViewBindings.findChildViewById(rootView, id);
      if (editBottomNavigation == null) {
        break missingId;
      }

      // Optional view; may be null.
      GLSurfaceView glView = ViewBindings.findChildViewById(rootView, R.id.gl_view);

      // The root is cast rather than looked up, so a root that is not a ConstraintLayout fails
      // with ClassCastException instead of the missing-view message.
      ConstraintLayout guidePageContainer = (ConstraintLayout) rootView;

      // id is reassigned here after the optional gl_view lookup, which never touches it. So if
      // home_container is missing, the message names home_container, not gl_view.
      id = R.id.home_container;
      ConstraintLayout homeContainer = ViewBindings.findChildViewById(rootView, id);
      if (homeContainer == null) {
        break missingId;
      }

      id = R.id.iv_camera;
      ImageView ivCamera = ViewBindings.findChildViewById(rootView, id);
      if (ivCamera == null) {
        break missingId;
      }

      id = R.id.iv_gallery;
      ImageView ivGallery = ViewBindings.findChildViewById(rootView, id);
      if (ivGallery == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.iv_setting;
      ImageView ivSetting = ViewBindings.findChildViewById(rootView, id);
      if (ivSetting == null) {
        break missingId;
      }

      id = R.id.lottie_ai_edit;
      LottieAnimationView lottieAiEdit = ViewBindings.findChildViewById(rootView, id);
      if (lottieAiEdit == null) {
        break missingId;
      }

      id = R.id.lottie_pro;
      LottieAnimationView lottiePro = ViewBindings.findChildViewById(rootView, id);
      if (lottiePro == null) {
        break missingId;
      }

      // Optional view; may be null.
      View newFeaturePoint = ViewBindings.findChildViewById(rootView, R.id.new_feature_point);

      // The optional new_feature_point lookup just above also leaves id alone, so this assignment
      // resumes the required sequence.
      id = R.id.tv_ai_edit;
      TextView tvAiEdit = ViewBindings.findChildViewById(rootView, id);
      if (tvAiEdit == null) {
        break missingId;
      }

      id = R.id.tv_gallery;
      TextView tvGallery = ViewBindings.findChildViewById(rootView, id);
      if (tvGallery == null) {
        break missingId;
      }

      id = R.id.tv_setting;
      TextView tvSetting = ViewBindings.findChildViewById(rootView, id);
      if (tvSetting == null) {
        break missingId;
      }

      // The positional arguments must line up with the constructor's 23 parameters. Many adjacent
      // ones share a type, such as CardView or ImageView, so a swap would compile and silently
      // bind the wrong view.
      return new FragmentHomeBinding((ConstraintLayout) rootView, containerFirst, containerSecond,
          containerThird, cvAiEdit, cvCamera, cvGallery, cvPro, cvSetting, editBottomNavigation,
          glView, guidePageContainer, homeContainer, ivCamera, ivGallery, ivLogo, ivSetting,
          lottieAiEdit, lottiePro, newFeaturePoint, tvAiEdit, tvGallery, tvSetting);
    }
    // For example, with every card found but iv_logo absent, id holds R.id.iv_logo and the thrown
    // message ends with its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
