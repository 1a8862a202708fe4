/*
 * Binds the view_function_search_bubble layout, a FrameLayout root holding a BubbleLayout and a
 * text view. inflate hands the new tree to bind, which looks up both children by id, the bubble
 * first, and throws a NullPointerException naming the first missing one.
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
import androidx.appcompat.widget.AppCompatTextView;

import com.alnolix.midaza.widget.bubble.BubbleLayout;

import midaza.bodyeditor.faceapp.R;

public final class ViewFunctionSearchBubbleBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final BubbleLayout bubbleLayout;

  @NonNull
  public final AppCompatTextView searchBubbleText;

  private ViewFunctionSearchBubbleBinding(@NonNull FrameLayout rootView,
      @NonNull BubbleLayout bubbleLayout, @NonNull AppCompatTextView searchBubbleText) {
    this.rootView = rootView;
    this.bubbleLayout = bubbleLayout;
    this.searchBubbleText = searchBubbleText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFunctionSearchBubbleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFunctionSearchBubbleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against the parent for layout params but attaches by hand, so attachToParent true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.view_function_search_bubble, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFunctionSearchBubbleBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the current lookup; if the bubble is absent, the text view is never searched and
    // the message names bubble_layout.
    missingId: {
      id = R.id.bubble_layout;
      BubbleLayout bubbleLayout = (BubbleLayout) ViewBindings.findChildViewById(rootView, id);
      if (bubbleLayout == null) {
        break missingId;
      }

      id = R.id.search_bubble_text;
      AppCompatTextView searchBubbleText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (searchBubbleText == null) {
        break missingId;
      }

      // The root is cast only after both lookups succeed, so a wrong root type surfaces here as a
      // ClassCastException.
      return new ViewFunctionSearchBubbleBinding((FrameLayout) rootView, bubbleLayout,
          searchBubbleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
