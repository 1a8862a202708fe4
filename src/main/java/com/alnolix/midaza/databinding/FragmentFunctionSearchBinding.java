package com.alnolix.midaza.databinding;

import a2.a_2;
import a2.b_2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;

import midaza.bodyeditor.faceapp.R;

/**
 * Typed handles to the 21 views of fragment_function_search. Instances come only from bind, so
 * every field is non-null. functionSearchRoot and getRoot are the same object.
 */
public final class FragmentFunctionSearchBinding implements a_2 {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final View backgroundDim;

  @NonNull
  public final View backgroundMask;

  @NonNull
  public final AppCompatTextView btnCancel;

  @NonNull
  public final AppCompatImageView btnClearSearch;

  @NonNull
  public final AppCompatTextView btnRetry;

  @NonNull
  public final RecyclerView completionList;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final RecyclerView defaultContentList;

  @NonNull
  public final View dragHandle;

  @NonNull
  public final View dragTouchArea;

  @NonNull
  public final ConstraintLayout errorContent;

  @NonNull
  public final AppCompatEditText etSearch;

  @NonNull
  public final CoordinatorLayout functionSearchRoot;

  @NonNull
  public final LottieAnimationView loadingAnimation;

  @NonNull
  public final View loadingDim;

  @NonNull
  public final ConstraintLayout noResultContent;

  @NonNull
  public final View noResultDivider;

  @NonNull
  public final RecyclerView resultList;

  @NonNull
  public final ConstraintLayout searchBar;

  @NonNull
  public final AppCompatTextView tvError;

  @NonNull
  public final AppCompatTextView tvNoResult;

  private FragmentFunctionSearchBinding(@NonNull CoordinatorLayout rootView,
      @NonNull View backgroundDim, @NonNull View backgroundMask,
      @NonNull AppCompatTextView btnCancel, @NonNull AppCompatImageView btnClearSearch,
      @NonNull AppCompatTextView btnRetry, @NonNull RecyclerView completionList,
      @NonNull ConstraintLayout contentLayout, @NonNull RecyclerView defaultContentList,
      @NonNull View dragHandle, @NonNull View dragTouchArea,
      @NonNull ConstraintLayout errorContent, @NonNull AppCompatEditText etSearch,
      @NonNull CoordinatorLayout functionSearchRoot, @NonNull LottieAnimationView loadingAnimation,
      @NonNull View loadingDim, @NonNull ConstraintLayout noResultContent,
      @NonNull View noResultDivider, @NonNull RecyclerView resultList,
      @NonNull ConstraintLayout searchBar, @NonNull AppCompatTextView tvError,
      @NonNull AppCompatTextView tvNoResult) {
    this.rootView = rootView;
    this.backgroundDim = backgroundDim;
    this.backgroundMask = backgroundMask;
    this.btnCancel = btnCancel;
    this.btnClearSearch = btnClearSearch;
    this.btnRetry = btnRetry;
    this.completionList = completionList;
    this.contentLayout = contentLayout;
    this.defaultContentList = defaultContentList;
    this.dragHandle = dragHandle;
    this.dragTouchArea = dragTouchArea;
    this.errorContent = errorContent;
    this.etSearch = etSearch;
    this.functionSearchRoot = functionSearchRoot;
    this.loadingAnimation = loadingAnimation;
    this.loadingDim = loadingDim;
    this.noResultContent = noResultContent;
    this.noResultDivider = noResultDivider;
    this.resultList = resultList;
    this.searchBar = searchBar;
    this.tvError = tvError;
    this.tvNoResult = tvNoResult;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFunctionSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFunctionSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater still takes layout params from parent but returns the
    // layout root, which bind expects. attachToParent true requires a non-null parent, or addView
    // throws.
    View root = inflater.inflate(R.layout.fragment_function_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFunctionSearchBinding bind(@NonNull View rootView) {
    // On a failed lookup, id still holds the ID of the missing view.
    int id;
    // Lookups run top to bottom and stop at the first null. id always holds the most recent
    // lookup, so the exception reports exactly one view even if several are absent.
    missingId: {
      id = R.id.background_dim;
      // Fields typed as plain View need no cast, so only their presence is checked.
      View backgroundDim = b_2.a(id, rootView);
      if (backgroundDim == null) {
        break missingId;
      }

      id = R.id.background_mask;
      View backgroundMask = b_2.a(id, rootView);
      if (backgroundMask == null) {
        break missingId;
      }

      id = R.id.btn_cancel;
      AppCompatTextView btnCancel = (AppCompatTextView) b_2.a(id, rootView);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_clear_search;
      AppCompatImageView btnClearSearch = (AppCompatImageView) b_2.a(id, rootView);
      if (btnClearSearch == null) {
        break missingId;
      }

      id = R.id.btn_retry;
      AppCompatTextView btnRetry = (AppCompatTextView) b_2.a(id, rootView);
      if (btnRetry == null) {
        break missingId;
      }

      id = R.id.completion_list;
      RecyclerView completionList = (RecyclerView) b_2.a(id, rootView);
      if (completionList == null) {
        break missingId;
      }

      id = R.id.content_layout;
      ConstraintLayout contentLayout = (ConstraintLayout) b_2.a(id, rootView);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.default_content_list;
      RecyclerView defaultContentList = (RecyclerView) b_2.a(id, rootView);
      if (defaultContentList == null) {
        break missingId;
      }

      id = R.id.drag_handle;
      View dragHandle = b_2.a(id, rootView);
      if (dragHandle == null) {
        break missingId;
      }

      id = R.id.drag_touch_area;
      View dragTouchArea = b_2.a(id, rootView);
      if (dragTouchArea == null) {
        break missingId;
      }

      id = R.id.error_content;
      ConstraintLayout errorContent = (ConstraintLayout) b_2.a(id, rootView);
      if (errorContent == null) {
        break missingId;
      }

      id = R.id.et_search;
      AppCompatEditText etSearch = (AppCompatEditText) b_2.a(id, rootView);
      if (etSearch == null) {
        break missingId;
      }

      // functionSearchRoot is the root itself, so no lookup and no id change happen here. This
      // cast and the one in the constructor call both require a CoordinatorLayout root.
      CoordinatorLayout functionSearchRoot = (CoordinatorLayout) rootView;

      id = R.id.loading_animation;
      // The view with this id must be a LottieAnimationView. Any other type throws
      // ClassCastException here instead of producing the missing-view message.
      LottieAnimationView loadingAnimation = (LottieAnimationView) b_2.a(id, rootView);
      if (loadingAnimation == null) {
        break missingId;
      }

      id = R.id.loading_dim;
      View loadingDim = b_2.a(id, rootView);
      if (loadingDim == null) {
        break missingId;
      }

      id = R.id.no_result_content;
      ConstraintLayout noResultContent = (ConstraintLayout) b_2.a(id, rootView);
      if (noResultContent == null) {
        break missingId;
      }

      id = R.id.no_result_divider;
      View noResultDivider = b_2.a(id, rootView);
      if (noResultDivider == null) {
        break missingId;
      }

      id = R.id.result_list;
      RecyclerView resultList = (RecyclerView) b_2.a(id, rootView);
      if (resultList == null) {
        break missingId;
      }

      // This id comes from the com.taltenia.libshotbeauty R class rather than the app's own. Renaming
      // search_bar on either side must keep the layout and this reference pointing at the same
      // resource.
      id = com.taltenia.libshotbeauty.R.id.search_bar;
      ConstraintLayout searchBar = (ConstraintLayout) b_2.a(id, rootView);
      if (searchBar == null) {
        break missingId;
      }

      id = R.id.tv_error;
      AppCompatTextView tvError = (AppCompatTextView) b_2.a(id, rootView);
      if (tvError == null) {
        break missingId;
      }

      id = R.id.tv_no_result;
      AppCompatTextView tvNoResult = (AppCompatTextView) b_2.a(id, rootView);
      if (tvNoResult == null) {
        break missingId;
      }

      return new FragmentFunctionSearchBinding((CoordinatorLayout) rootView, backgroundDim,
          backgroundMask, btnCancel, btnClearSearch, btnRetry, completionList, contentLayout,
          defaultContentList, dragHandle, dragTouchArea, errorContent, etSearch,
          functionSearchRoot, loadingAnimation, loadingDim, noResultContent, noResultDivider,
          resultList, searchBar, tvError, tvNoResult);
    }
    // getResourceName returns the form package:type/entry. A missing tv_no_result, for example,
    // yields "Missing required view with ID: <package>:id/tv_no_result".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
