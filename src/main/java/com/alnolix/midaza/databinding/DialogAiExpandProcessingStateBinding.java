/*
 * Binds the dialog_ai_expand_processing_state view tree and exposes nineteen views as final
 * fields, one of which is the LinearLayout root itself. By id, the views include an ad container
 * and placeholder card, a Lottie animation, three describe texts with three point views, and a
 * process description. They also include cancel and btn_midaza_pro controls, a retain_ group of
 * title, crown, content and start text, and a state container. Inflate creates the tree and passes
 * it to bind. Bind looks up eighteen ids in declaration order and returns a binding only when
 * every one is found.
 */
package com.alnolix.midaza.databinding;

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
import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import midaza.bodyeditor.faceapp.R;

public final class DialogAiExpandProcessingStateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout adContainer;

  @NonNull
  public final AppCompatTextView btnCancel;

  @NonNull
  public final CardView btnMidazaPro;

  /**
   * describe1 to describe3 and point1 to point3 are six separate lookups. Each must be present,
   * and a layout that drops any one of them makes bind throw.
   */
  @NonNull
  public final AppCompatTextView describe1;

  @NonNull
  public final AppCompatTextView describe2;

  @NonNull
  public final AppCompatTextView describe3;

  /**
   * Same object as rootView. Bind assigns it by casting the root, so it is never null once the
   * binding exists.
   */
  @NonNull
  public final LinearLayout guidePageContainer;

  @NonNull
  public final CardView llAdplaceholder;

  @NonNull
  public final LottieAnimationView lottieView;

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
   * Takes every view already resolved by bind. Because the constructor is private, bind's checks
   * are the only way a binding gets built.
   */
  private DialogAiExpandProcessingStateBinding(@NonNull LinearLayout rootView,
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
  public static DialogAiExpandProcessingStateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAiExpandProcessingStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Root stays the inflated LinearLayout rather than the parent. With attachToParent true the
    // caller must supply a non-null parent, since addView is called on it directly.
    View root = inflater.inflate(R.layout.dialog_ai_expand_processing_state, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAiExpandProcessingStateBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the error below can name the missing view.
    int id;
    // The labeled block lets any of the eighteen null checks jump straight past the constructor
    // call to the error path below, with id still naming the view that failed.
    missingId: {
      id = R.id.ad_container;
      // Casting a null result succeeds in Java, so the type check happens here and the null check
      // just after. A view of the wrong type throws ClassCastException instead of reaching the
      // error path.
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

      // The root is reused for this field without a lookup, so no id is set here and the root can
      // never be reported missing.
      LinearLayout guidePageContainer = (LinearLayout) rootView;

      id = R.id.ll_adplaceholder;
      CardView llAdplaceholder = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (llAdplaceholder == null) {
        break missingId;
      }

      id = R.id.lottie_view;
      // LottieAnimationView comes from the Lottie library, so the view found under lottie_view
      // must be that class or a subclass for this cast to hold.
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

      // Argument order must match the constructor's parameters exactly. Several share a type, such
      // as the three View points and the many AppCompatTextViews, so a swap would still compile
      // but bind the wrong views.
      return new DialogAiExpandProcessingStateBinding((LinearLayout) rootView, adContainer,
          btnCancel, btnMidazaPro, describe1, describe2, describe3, guidePageContainer,
          llAdplaceholder, lottieView, point1, point2, point3, processDescription,
          retainBtnStartText, retainContainer, retainContent, retainCrown, retainTitle,
          stateContainer);
    }
    // For example, if every view up to point_2 is found but point_3 is absent, id holds
    // R.id.point_3 and the message ends with that resource's full name. The views after it, such
    // as the retain and state views, are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
