/*
 * Binds a language row: a ConstraintLayout root with a divider, a selection indicator image and
 * two TextViews, tvLanguageName and tvLanguageInterpret. inflate and bind follow the same path as
 * the other item bindings: inflate unattached, optionally add the root to the parent, then resolve
 * children by id and throw naming the first missing one. layoutLanguageItem is the root itself,
 * not a child.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import midaza.bodyeditor.faceapp.R;

public final class ItemLanguageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divideLine;

  @NonNull
  public final ImageView ivSelectIndicator;

  @NonNull
  public final ConstraintLayout layoutLanguageItem;

  @NonNull
  public final TextView tvLanguageInterpret;

  @NonNull
  public final TextView tvLanguageName;

  private ItemLanguageBinding(@NonNull ConstraintLayout rootView, @NonNull View divideLine,
      @NonNull ImageView ivSelectIndicator, @NonNull ConstraintLayout layoutLanguageItem,
      @NonNull TextView tvLanguageInterpret, @NonNull TextView tvLanguageName) {
    this.rootView = rootView;
    this.divideLine = divideLine;
    this.ivSelectIndicator = ivSelectIndicator;
    this.layoutLanguageItem = layoutLanguageItem;
    this.tvLanguageInterpret = tvLanguageInterpret;
    this.tvLanguageName = tvLanguageName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root the parent's layout params while still
    // returning the root itself.
    View root = inflater.inflate(R.layout.item_language, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLanguageBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.divide_line;
      // divideLine is held as a plain View, so the layout may use any view class for it.
      View divideLine = ViewBindings.findChildViewById(rootView, id);
      if (divideLine == null) {
        break missingId;
      }

      id = R.id.iv_select_indicator;
      ImageView ivSelectIndicator = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivSelectIndicator == null) {
        break missingId;
      }

      // Taken straight from the root with no id lookup, so this step never breaks out. A root that
      // is not a ConstraintLayout fails here with ClassCastException.
      ConstraintLayout layoutLanguageItem = (ConstraintLayout) rootView;

      id = R.id.tv_language_interpret;
      TextView tvLanguageInterpret = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvLanguageInterpret == null) {
        break missingId;
      }

      // A row missing both text views reports tv_language_interpret, since it is checked first.
      id = R.id.tv_language_name;
      TextView tvLanguageName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvLanguageName == null) {
        break missingId;
      }

      return new ItemLanguageBinding((ConstraintLayout) rootView, divideLine, ivSelectIndicator,
          layoutLanguageItem, tvLanguageInterpret, tvLanguageName);
    }
    // Builds the message from the full resource name of the id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
