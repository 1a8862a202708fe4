/*
 * Gives typed access to the views of the dialog_ai_hair_processing_state layout. The inflate
 * overloads create the view tree, optionally add it to a parent, and pass its root to bind. bind
 * looks up each required child by id in a fixed order, and calls the private constructor only
 * after every lookup has returned a view. If any id is absent, bind throws a NullPointerException
 * naming the first missing id in that order. Every field is final and set once, so an instance
 * never changes after it is built.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;

import midaza.bodyeditor.faceapp.R;

public final class DialogAiHairProcessingStateBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot. bind passes the same object as
   * guidePageContainer, so the two always refer to one view.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public view field is non-null: bind reaches the constructor only after every lookup has
   * succeeded, so callers need no null checks.
   */
  @NonNull
  public final ConstraintLayout adContainer;

  @NonNull
  public final AppCompatTextView btnCancel;

  @NonNull
  public final CardView btnMidazaPro;

  @NonNull
  public final AppCompatTextView describe1;

  @NonNull
  public final AppCompatTextView describe2;

  @NonNull
  public final AppCompatTextView describe3;

  @NonNull
  public final LinearLayout guidePageContainer;

  @NonNull
  public final CardView llAdplaceholder;

  @NonNull
  public final LottieAnimationView lottieView;

  /**
   * point1, point2 and point3 are typed as plain View, so bind applies no cast and accepts any
   * view class under these ids.
   */
  @NonNull
  public final View point1;

  @NonNull
  public final View point2;

  @NonNull
  public final View point3;

  @NonNull
  public final AppCompatTextView processDescription;

  @NonNull
  public final AppCompatTextView retainBtnStartText;

  @NonNull
  public final ConstraintLayout retainContainer;

  @NonNull
  public final ConstraintLayout retainContent;

  @NonNull
  public final AppCompatImageView retainCrown;

  @NonNull
  public final AppCompatTextView retainTitle;

  @NonNull
  public final ConstraintLayout stateContainer;

  /**
   * Private, so bind is the only way to create an instance. It stores its arguments as given and
   * does no checks of its own.
   */
  private DialogAiHairProcessingStateBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout adContainer, @NonNull AppCompatTextView btnCancel,
      @NonNull CardView btnMidazaPro, @NonNull AppCompatTextView describe1,
      @NonNull AppCompatTextView describe2, @NonNull AppCompatTextView describe3,
      @NonNull LinearLayout guidePageContainer, @NonNull CardView llAdplaceholder,
      @NonNull LottieAnimationView lottieView, @NonNull View point1, @NonNull View point2,
      @NonNull View point3, @NonNull AppCompatTextView processDescription,
      @NonNull AppCompatTextView retainBtnStartText, @NonNull ConstraintLayout retainContainer,
      @NonNull ConstraintLayout retainContent, @NonNull AppCompatImageView retainCrown,
      @NonNull AppCompatTextView retainTitle, @NonNull ConstraintLayout stateContainer) {
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.btnCancel = btnCancel;
    this.btnMidazaPro = btnMidazaPro;
    this.describe1 = describe1;
    this.describe2 = describe2;
    this.describe3 = describe3;
    this.guidePageContainer = guidePageContainer;
    this.llAdplaceholder = llAdplaceholder;
    this.lottieView = lottieView;
    this.point1 = point1;
    this.point2 = point2;
    this.point3 = point3;
    this.processDescription = processDescription;
    this.retainBtnStartText = retainBtnStartText;
    this.retainContainer = retainContainer;
    this.retainContent = retainContent;
    this.retainCrown = retainCrown;
    this.retainTitle = retainTitle;
    this.stateContainer = stateContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAiHairProcessingStateBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_ attributes have no container to be resolved
    // against, and the returned tree is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAiHairProcessingStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false here. parent only supplies layout params for the root, and attaching is
    // done separately below, so this call returns the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.dialog_ai_hair_processing_state, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAiHairProcessingStateBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress. After a break it still names the view that was not
    // found, which the throw below reports.
    int id;
    // Labeled block used as a forward jump: any failed lookup breaks out to the code after the
    // block, and only a pass with no break reaches the return inside it.
    missingId: {
      id = R.id.ad_container;
      // findChildViewById searches below rootView. If a view with this id exists but is not a
      // ConstraintLayout, the cast throws ClassCastException instead of reaching the missing-view
      // error.
      ConstraintLayout adContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      id = R.id.btn_cancel;
      AppCompatTextView btnCancel = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_midaza_pro;
      CardView btnMidazaPro = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (btnMidazaPro == null) {
        break missingId;
      }

      id = R.id.describe_1;
      AppCompatTextView describe1 = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (describe1 == null) {
        break missingId;
      }

      id = R.id.describe_2;
      AppCompatTextView describe2 = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (describe2 == null) {
        break missingId;
      }

      id = R.id.describe_3;
      AppCompatTextView describe3 = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (describe3 == null) {
        break missingId;
      }

      // The root is taken by cast rather than by id, since a search of the children would not
      // match rootView itself. A root that is not a LinearLayout throws ClassCastException here.
      LinearLayout guidePageContainer = (LinearLayout) rootView;

      id = R.id.ll_adplaceholder;
      CardView llAdplaceholder = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (llAdplaceholder == null) {
        break missingId;
      }

      id = R.id.lottie_view;
      LottieAnimationView lottieView = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
      if (lottieView == null) {
        break missingId;
      }

      id = R.id.point_1;
      View point1 = ViewBindings.findChildViewById(rootView, id);
      if (point1 == null) {
        break missingId;
      }

      id = R.id.point_2;
      View point2 = ViewBindings.findChildViewById(rootView, id);
      if (point2 == null) {
        break missingId;
      }

      id = R.id.point_3;
      View point3 = ViewBindings.findChildViewById(rootView, id);
      if (point3 == null) {
        break missingId;
      }

      id = R.id.process_description;
      AppCompatTextView processDescription = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (processDescription == null) {
        break missingId;
      }

      id = R.id.retain_btn_start_text;
      AppCompatTextView retainBtnStartText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (retainBtnStartText == null) {
        break missingId;
      }

      id = R.id.retain_container;
      ConstraintLayout retainContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (retainContainer == null) {
        break missingId;
      }

      id = R.id.retain_content;
      ConstraintLayout retainContent = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (retainContent == null) {
        break missingId;
      }

      id = R.id.retain_crown;
      AppCompatImageView retainCrown = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (retainCrown == null) {
        break missingId;
      }

      id = R.id.retain_title;
      AppCompatTextView retainTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (retainTitle == null) {
        break missingId;
      }

      id = R.id.state_container;
      ConstraintLayout stateContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (stateContainer == null) {
        break missingId;
      }

      // Reached only after all eighteen lookups succeed. rootView is cast again to fit the
      // constructor's LinearLayout parameter, and is also passed as guidePageContainer.
      return new DialogAiHairProcessingStateBinding((LinearLayout) rootView, adContainer, btnCancel,
          btnMidazaPro, describe1, describe2, describe3, guidePageContainer, llAdplaceholder,
          lottieView, point1, point2, point3, processDescription, retainBtnStartText,
          retainContainer, retainContent, retainCrown, retainTitle, stateContainer);
    }
    // Example: if ad_container and btn_cancel are found but btn_midaza_pro is not, id still holds
    // R.id.btn_midaza_pro, and getResourceName turns it into the full resource name ending in
    // id/btn_midaza_pro.
    String missingId = rootView.getResources().getResourceName(id);
    // The error is raised at bind time, so a layout lacking any required id fails here instead of
    // yielding a binding with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
