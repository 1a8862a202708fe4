/*
 * Holds typed references to the fragment_enhance_export views: an included export bubble with its
 * own nested binding, and an unlock video card. Both inflate methods inflate the layout and pass
 * the root to bind. bind binds the bubble first, then casts the root for rootOverlay, then checks
 * the card. It throws a NullPointerException naming the first missing id.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alnolix.midaza.widget.unlock.EnhanceExportUnlockVideoView;

import midaza.bodyeditor.faceapp.R;

public final class FragmentEnhanceExportBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is a nested binding over the included bubble view, built by
   * LayoutEnhanceExportBubbleBinding.bind.
   */
  @NonNull
  public final LayoutEnhanceExportBubbleBinding enhanceExportBubble;

  /**
   * This is the same object as the root view, filled from the cast in bind rather than found by
   * id.
   */
  @NonNull
  public final ConstraintLayout rootOverlay;

  @NonNull
  public final EnhanceExportUnlockVideoView unlockVideoCard;

  private FragmentEnhanceExportBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutEnhanceExportBubbleBinding enhanceExportBubble,
      @NonNull ConstraintLayout rootOverlay,
      @NonNull EnhanceExportUnlockVideoView unlockVideoCard) {
    this.rootView = rootView;
    this.enhanceExportBubble = enhanceExportBubble;
    this.rootOverlay = rootOverlay;
    this.unlockVideoCard = unlockVideoCard;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEnhanceExportBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent, so the root gets no parent layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEnhanceExportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is always inflated unattached. When attachToParent is true, parent must be non-null
    // for addView.
    View root = inflater.inflate(R.layout.fragment_enhance_export, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEnhanceExportBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.enhance_export_bubble;
      // This lookup is untyped, because the view is only handed to the nested binding's bind.
      View enhanceExportBubble = ViewBindings.findChildViewById(rootView, id);
      if (enhanceExportBubble == null) {
        break missingId;
      }
      // The nested bind runs before the root cast and the card lookup, so anything it raises comes
      // before either of them.
      LayoutEnhanceExportBubbleBinding bindingEnhanceExportBubble = LayoutEnhanceExportBubbleBinding.bind(enhanceExportBubble);

      // A root that is not a ConstraintLayout fails here with a ClassCastException, after the
      // bubble check but before unlock_video_card is looked up.
      ConstraintLayout rootOverlay = (ConstraintLayout) rootView;

      id = R.id.unlock_video_card;
      EnhanceExportUnlockVideoView unlockVideoCard = (EnhanceExportUnlockVideoView) ViewBindings.findChildViewById(rootView, id);
      if (unlockVideoCard == null) {
        break missingId;
      }

      return new FragmentEnhanceExportBinding((ConstraintLayout) rootView, bindingEnhanceExportBubble,
          rootOverlay, unlockVideoCard);
    }
    // id holds R.id.enhance_export_bubble or R.id.unlock_video_card, whichever lookup broke out,
    // expanded to its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
