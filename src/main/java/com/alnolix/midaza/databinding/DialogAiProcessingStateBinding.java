/*
 * Gives typed access to the views of the dialog_ai_processing_state layout, whose root must be a
 * LinearLayout. Each inflate overload builds the tree from that layout, attaches it to a parent
 * only on request, and hands the root to bind. bind fetches eighteen children one after another,
 * plus the root itself as guidePageContainer. It constructs the binding only when none of the
 * children is missing; the first absent id ends the search with a NullPointerException that names
 * it.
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

public final class DialogAiProcessingStateBinding implements ViewBinding {
  /**
   * The same object as guidePageContainer, because bind passes the root for both, and the one
   * getRoot hands back.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Non-null is guaranteed by bind, which returns before the constructor on any missing id, so
   * every public view field holds a found view.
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
   * Declared as View rather than a subclass, so whatever view class the layout uses for point_1,
   * point_2 and point_3 is accepted without a cast.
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
   * Only bind calls this private constructor, after all lookups succeed; the constructor itself
   * just assigns its arguments.
   */
  private DialogAiProcessingStateBinding(@NonNull LinearLayout rootView,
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
  public static DialogAiProcessingStateBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the root's layout_ attributes are not
    // applied against any container and the caller receives a detached tree.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAiProcessingStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is always false. parent serves only to build layout params for the root,
    // and attaching happens in the next step, so inflate returns the root rather than the parent.
    View root = inflater.inflate(R.layout.dialog_ai_processing_state, parent, false);
    // Callers passing true must also pass a non-null parent, since addView is invoked on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAiProcessingStateBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so when a lookup fails and the block is left, it still carries
    // the id that was not found.
    int id;
    // A labeled block serving as a jump target: a failed lookup breaks to the code after the
    // block, and the return inside is reached only when no lookup broke out.
    missingId: {
      id = R.id.ad_container;
      // The cast applies only to a found view. A view with this id of another class throws
      // ClassCastException rather than the missing-view NullPointerException below.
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

      // No lookup here: a search of the children does not match rootView itself, so the root is
      // cast directly. A root of any other class throws ClassCastException.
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

      // Runs only when every lookup has found its view. rootView is cast once more for the
      // constructor's LinearLayout parameter, and is passed a second time as guidePageContainer.
      return new DialogAiProcessingStateBinding((LinearLayout) rootView, adContainer, btnCancel,
          btnMidazaPro, describe1, describe2, describe3, guidePageContainer, llAdplaceholder,
          lottieView, point1, point2, point3, processDescription, retainBtnStartText,
          retainContainer, retainContent, retainCrown, retainTitle, stateContainer);
    }
    // Example: if every view up to lottie_view is found but point_1 is not, id holds R.id.point_1,
    // and the message ends with the full resource name ending in id/point_1.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as soon as bind runs, so a layout missing a required id never produces a binding with
    // a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
