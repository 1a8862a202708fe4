/*
 * Gives typed access to the views of the dialog_cloud_download layout, whose root is a
 * ConstraintLayout. inflate builds the tree and passes it to bind. bind looks up five children in
 * a fixed order, takes the root itself as guidePageContainer, and builds the instance only when
 * every lookup succeeds. One lookup uses an id from a library's R class rather than the app's. Any
 * missing id ends the search with a NullPointerException that names it.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alnolix.midaza.widget.circularprogressbar.CircularProgressBar;

import midaza.bodyeditor.faceapp.R;

public final class DialogCloudDownloadBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout btnCancel;

  @NonNull
  public final FrameLayout btnViewLater;

  @NonNull
  public final CircularProgressBar circularProgressbar;

  @NonNull
  public final TextView content;

  /**
   * The root view itself, so it is the same object getRoot returns.
   */
  @NonNull
  public final ConstraintLayout guidePageContainer;

  @NonNull
  public final TextView tvProgress;

  private DialogCloudDownloadBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout btnCancel, @NonNull FrameLayout btnViewLater,
      @NonNull CircularProgressBar circularProgressbar, @NonNull TextView content,
      @NonNull ConstraintLayout guidePageContainer, @NonNull TextView tvProgress) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnViewLater = btnViewLater;
    this.circularProgressbar = circularProgressbar;
    this.content = content;
    this.guidePageContainer = guidePageContainer;
    this.tvProgress = tvProgress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCloudDownloadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCloudDownloadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_cloud_download, parent, false);
    // parent must be non-null when attachToParent is true, as addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCloudDownloadBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_cancel;
      FrameLayout btnCancel = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_view_later;
      FrameLayout btnViewLater = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (btnViewLater == null) {
        break missingId;
      }

      id = R.id.circular_progressbar;
      // The cast to CircularProgressBar means the view under circular_progressbar must be that
      // class or a subclass. Otherwise ClassCastException is thrown instead of the missing-view
      // error.
      CircularProgressBar circularProgressbar = (CircularProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (circularProgressbar == null) {
        break missingId;
      }

      // This id comes from com.taltenia.libshotbeauty.R instead of the app's R. It must equal the id
      // the layout gives this TextView, or the lookup returns null and bind throws.
      id = com.taltenia.libshotbeauty.R.id.content;
      TextView content = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      // Taken from the root by cast, with no lookup or null check, since a search of the children
      // does not match rootView itself.
      ConstraintLayout guidePageContainer = (ConstraintLayout) rootView;

      id = R.id.tv_progress;
      TextView tvProgress = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvProgress == null) {
        break missingId;
      }

      // Reached only when all five lookups found a view. The root is cast again for the
      // constructor's ConstraintLayout parameter.
      return new DialogCloudDownloadBinding((ConstraintLayout) rootView, btnCancel, btnViewLater,
          circularProgressbar, content, guidePageContainer, tvProgress);
    }
    // Example: if circular_progressbar is found but no child matches the library content id, id
    // holds that library id, and getResourceName yields its full name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
