/*
 * Binds the notification_layout layout: a ConstraintLayout root with an ImageView background and
 * two TextViews for a permission title and content. bind looks up the background, the content and
 * the title in that order. It throws with the resource name of the first one absent.
 */
package com.alnolix.midaza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import midaza.bodyeditor.faceapp.R;

public final class NotificationLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView permissionBackground;

  @NonNull
  public final TextView permissionContent;

  @NonNull
  public final TextView permissionTitle;

  /**
   * Private; only bind calls it, after confirming that all three children exist.
   */
  private NotificationLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView permissionBackground, @NonNull TextView permissionContent,
      @NonNull TextView permissionTitle) {
    this.rootView = rootView;
    this.permissionBackground = permissionBackground;
    this.permissionContent = permissionContent;
    this.permissionTitle = permissionTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach the view. addView runs only when attachToParent is true,
    // and then parent must not be null.
    View root = inflater.inflate(R.layout.notification_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationLayoutBinding bind(@NonNull View rootView) {
    // Set before each lookup so that a break leaves the id of the absent view. If
    // permission_content is missing, the background lookup passes and the message names
    // permission_content.
    int id;
    missingId: {
      id = R.id.permission_background;
      ImageView permissionBackground = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (permissionBackground == null) {
        break missingId;
      }

      id = R.id.permission_content;
      TextView permissionContent = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (permissionContent == null) {
        break missingId;
      }

      id = R.id.permission_title;
      TextView permissionTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (permissionTitle == null) {
        break missingId;
      }

      // Casting the root fails with ClassCastException if the layout's top-level view is not a
      // ConstraintLayout.
      return new NotificationLayoutBinding((ConstraintLayout) rootView, permissionBackground,
          permissionContent, permissionTitle);
    }
    // Reached only through a break. getResourceName gives the full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
