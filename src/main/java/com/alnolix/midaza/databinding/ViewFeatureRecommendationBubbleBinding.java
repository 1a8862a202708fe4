/*
 * Binds the view_feature_recommendation_bubble layout, whose FrameLayout root holds a
 * BubbleLayout, an image with a placeholder logo, two text views and two click-area frames.
 * inflate builds the tree and passes it to bind, which looks up the seven children by id in a
 * fixed order and only then builds the holder. A missing child yields a NullPointerException
 * naming the first absent id. A child found with another type fails its cast with a
 * ClassCastException instead.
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

import com.alnolix.midaza.widget.bubble.BubbleLayout;
import com.google.android.material.imageview.ShapeableImageView;

import midaza.bodyeditor.faceapp.R;

public final class ViewFeatureRecommendationBubbleBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final BubbleLayout bubbleLayout;

  /**
   * Bound from its own id and distinct from recommendationGoClickArea, though both are
   * FrameLayouts.
   */
  @NonNull
  public final FrameLayout recommendationClickArea;

  @NonNull
  public final AppCompatTextView recommendationGo;

  @NonNull
  public final FrameLayout recommendationGoClickArea;

  @NonNull
  public final ShapeableImageView recommendationImage;

  @NonNull
  public final AppCompatImageView recommendationPlaceholderLogo;

  @NonNull
  public final AppCompatTextView recommendationText;

  private ViewFeatureRecommendationBubbleBinding(@NonNull FrameLayout rootView,
      @NonNull BubbleLayout bubbleLayout, @NonNull FrameLayout recommendationClickArea,
      @NonNull AppCompatTextView recommendationGo, @NonNull FrameLayout recommendationGoClickArea,
      @NonNull ShapeableImageView recommendationImage,
      @NonNull AppCompatImageView recommendationPlaceholderLogo,
      @NonNull AppCompatTextView recommendationText) {
    this.rootView = rootView;
    this.bubbleLayout = bubbleLayout;
    this.recommendationClickArea = recommendationClickArea;
    this.recommendationGo = recommendationGo;
    this.recommendationGoClickArea = recommendationGoClickArea;
    this.recommendationImage = recommendationImage;
    this.recommendationPlaceholderLogo = recommendationPlaceholderLogo;
    this.recommendationText = recommendationText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFeatureRecommendationBubbleBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes are not turned into layout params, and the view
    // stays detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFeatureRecommendationBubbleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_feature_recommendation_bubble, parent, false);
    // Attaching here, after inflating with false, keeps the returned root as the inflated view
    // rather than the parent, and bind needs that view.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFeatureRecommendationBubbleBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before every lookup so the code after the block knows which view was missing;
    // finding all seven ends in the return and skips the throw.
    missingId: {
      id = R.id.bubble_layout;
      BubbleLayout bubbleLayout = (BubbleLayout) ViewBindings.findChildViewById(rootView, id);
      if (bubbleLayout == null) {
        break missingId;
      }

      id = R.id.recommendation_click_area;
      FrameLayout recommendationClickArea = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (recommendationClickArea == null) {
        break missingId;
      }

      id = R.id.recommendation_go;
      AppCompatTextView recommendationGo = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (recommendationGo == null) {
        break missingId;
      }

      id = R.id.recommendation_go_click_area;
      FrameLayout recommendationGoClickArea = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (recommendationGoClickArea == null) {
        break missingId;
      }

      id = R.id.recommendation_image;
      ShapeableImageView recommendationImage = (ShapeableImageView) ViewBindings.findChildViewById(rootView, id);
      if (recommendationImage == null) {
        break missingId;
      }

      id = R.id.recommendation_placeholder_logo;
      AppCompatImageView recommendationPlaceholderLogo = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (recommendationPlaceholderLogo == null) {
        break missingId;
      }

      id = R.id.recommendation_text;
      AppCompatTextView recommendationText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (recommendationText == null) {
        break missingId;
      }

      // The root is cast only here, after every child lookup has succeeded, so a non-FrameLayout
      // root fails with a ClassCastException rather than the missing-view error.
      return new ViewFeatureRecommendationBubbleBinding((FrameLayout) rootView, bubbleLayout,
          recommendationClickArea, recommendationGo, recommendationGoClickArea, recommendationImage,
          recommendationPlaceholderLogo, recommendationText);
    }
    // getResourceName gives the package:id/name form, e.g. a missing Go label gives a name ending
    // in ':id/recommendation_go'.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
