/*
 * Gives typed access to the fragment_function_search layout, whose CoordinatorLayout root holds a
 * search field, its buttons, three RecyclerViews, error and no-result panels, a Lottie loading
 * animation, and several views typed only as View. The inflate overloads build the tree and hand
 * its root to bind. bind makes twenty ID lookups and takes the root itself as functionSearchRoot.
 * Every lookup must succeed before the private constructor runs, so a caller gets either all
 * twenty-one public fields set or an exception naming the first absent ID.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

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

public final class FragmentFunctionSearchBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Typed only as View, as are backgroundMask, dragHandle, dragTouchArea, loadingDim and
   * noResultDivider, and bind casts none of them, so any widget type under these IDs is accepted.
   */
  @NonNull
  public final View backgroundDim;

  @NonNull
  public final View backgroundMask;

  /**
   * btnCancel and btnRetry are text views and btnClearSearch is an image view, so turning any of
   * them into another widget type in the layout breaks its cast in bind.
   */
  @NonNull
  public final AppCompatTextView btnCancel;

  @NonNull
  public final AppCompatImageView btnClearSearch;

  @NonNull
  public final AppCompatTextView btnRetry;

  /**
   * completionList, defaultContentList and resultList are three separate RecyclerViews, each found
   * under its own ID.
   */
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

  /**
   * Same object as rootView, because bind fills it by casting the root rather than by lookup.
   */
  @NonNull
  public final CoordinatorLayout functionSearchRoot;

  /**
   * The view under loading_animation must be a LottieAnimationView, or the cast in bind throws
   * ClassCastException.
   */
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

  /**
   * Found through an ID taken from another package's R class, not R.id like its neighbours.
   */
  @NonNull
  public final ConstraintLayout searchBar;

  @NonNull
  public final AppCompatTextView tvError;

  @NonNull
  public final AppCompatTextView tvNoResult;

  /**
   * Only bind calls this private constructor, after all twenty lookups have returned non-null, so
   * no field is ever null.
   */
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
    // With no parent, the root gets no layout parameters from a container and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFunctionSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false during inflation and done by hand below, so attachToParent true with a null
    // parent throws a NullPointerException at addView.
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
    // Lookups follow the alphabetical order of the field names, and the first missing ID ends the
    // block, so with both background_mask and tv_error absent only background_mask is reported; a
    // new view slotted in keeps that order only if placed by name.
    missingId: {
      id = R.id.background_dim;
      View backgroundDim = ViewBindings.findChildViewById(rootView, id);
      if (backgroundDim == null) {
        break missingId;
      }

      id = R.id.background_mask;
      View backgroundMask = ViewBindings.findChildViewById(rootView, id);
      if (backgroundMask == null) {
        break missingId;
      }

      id = R.id.btn_cancel;
      // A view with this ID but another type throws ClassCastException from the cast, not the
      // missing-view exception, and the same holds for every cast lookup below.
      AppCompatTextView btnCancel = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_clear_search;
      AppCompatImageView btnClearSearch = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (btnClearSearch == null) {
        break missingId;
      }

      id = R.id.btn_retry;
      AppCompatTextView btnRetry = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (btnRetry == null) {
        break missingId;
      }

      id = R.id.completion_list;
      RecyclerView completionList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (completionList == null) {
        break missingId;
      }

      id = R.id.content_layout;
      ConstraintLayout contentLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.default_content_list;
      RecyclerView defaultContentList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (defaultContentList == null) {
        break missingId;
      }

      id = R.id.drag_handle;
      View dragHandle = ViewBindings.findChildViewById(rootView, id);
      if (dragHandle == null) {
        break missingId;
      }

      id = R.id.drag_touch_area;
      View dragTouchArea = ViewBindings.findChildViewById(rootView, id);
      if (dragTouchArea == null) {
        break missingId;
      }

      id = R.id.error_content;
      ConstraintLayout errorContent = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (errorContent == null) {
        break missingId;
      }

      id = R.id.et_search;
      AppCompatEditText etSearch = (AppCompatEditText) ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      // The root is used directly, and a root that is not a CoordinatorLayout throws
      // ClassCastException here, after the earlier lookups have already run.
      CoordinatorLayout functionSearchRoot = (CoordinatorLayout) rootView;

      id = R.id.loading_animation;
      LottieAnimationView loadingAnimation = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
      if (loadingAnimation == null) {
        break missingId;
      }

      id = R.id.loading_dim;
      View loadingDim = ViewBindings.findChildViewById(rootView, id);
      if (loadingDim == null) {
        break missingId;
      }

      id = R.id.no_result_content;
      ConstraintLayout noResultContent = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (noResultContent == null) {
        break missingId;
      }

      id = R.id.no_result_divider;
      View noResultDivider = ViewBindings.findChildViewById(rootView, id);
      if (noResultDivider == null) {
        break missingId;
      }

      id = R.id.result_list;
      RecyclerView resultList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (resultList == null) {
        break missingId;
      }

      // This id comes from the com.taltenia.libshotbeauty R class rather than the app's own. Renaming
      // search_bar on either side must keep the layout and this reference pointing at the same
      // resource.
      id = com.taltenia.libshotbeauty.R.id.search_bar;
      ConstraintLayout searchBar = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (searchBar == null) {
        break missingId;
      }

      id = R.id.tv_error;
      AppCompatTextView tvError = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvError == null) {
        break missingId;
      }

      id = R.id.tv_no_result;
      AppCompatTextView tvNoResult = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvNoResult == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order, and several share the types View,
      // RecyclerView and ConstraintLayout, so swapping two of the same type still compiles but
      // binds the wrong views.
      return new FragmentFunctionSearchBinding((CoordinatorLayout) rootView, backgroundDim,
          backgroundMask, btnCancel, btnClearSearch, btnRetry, completionList, contentLayout,
          defaultContentList, dragHandle, dragTouchArea, errorContent, etSearch,
          functionSearchRoot, loadingAnimation, loadingDim, noResultContent, noResultDivider,
          resultList, searchBar, tvError, tvNoResult);
    }
    // For example, removing tv_no_result from the layout lets every earlier lookup pass, leaves id
    // equal to R.id.tv_no_result, and produces a message ending in id/tv_no_result.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
