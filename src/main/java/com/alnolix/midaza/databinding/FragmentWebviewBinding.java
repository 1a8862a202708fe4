/*
 * Gives typed access to the views of the fragment_webview layout: an included title bar and a
 * WebView inside a LinearLayout root. The root is also exposed as guidePageContainer. inflate
 * builds the layout and passes its root to bind, which throws with the name of the first missing
 * id.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import midaza.bodyeditor.faceapp.R;

public final class FragmentWebviewBinding implements ViewBinding {
  /**
   * Same object as guidePageContainer.
   */
  private final LinearLayout rootView;

  public final LinearLayout guidePageContainer;

  public final LayoutToolbarBinding layoutTitle;

  public final WebView webview;

  private FragmentWebviewBinding(LinearLayout rootView,
      LinearLayout guidePageContainer, LayoutToolbarBinding layoutTitle,
      WebView webview) {
    this.rootView = rootView;
    this.guidePageContainer = guidePageContainer;
    this.layoutTitle = layoutTitle;
    this.webview = webview;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentWebviewBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentWebviewBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflated detached so bind gets the layout root; it is attached afterwards when asked, with a
    // non-null parent required.
    View root = inflater.inflate(R.layout.fragment_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentWebviewBinding bind(View rootView) {
    int id;
    missingId: {
      // The root itself carries this id, so it is cast rather than found among its children.
      LinearLayout guidePageContainer = (LinearLayout) rootView;

      id = R.id.layout_title;
      View layoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitle == null) {
        break missingId;
      }
      // Wraps the included title layout in its own binding class.
      LayoutToolbarBinding binding_layoutTitle = LayoutToolbarBinding.bind(layoutTitle);

      id = R.id.webview;
      // If the view with this id is not a WebView, the cast throws ClassCastException.
      WebView webview = (WebView) ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      return new FragmentWebviewBinding((LinearLayout) rootView, guidePageContainer,
          binding_layoutTitle, webview);
    }
    // Converts the failing id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
