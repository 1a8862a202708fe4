/*
 * Wraps the fragment_what_news_layout view tree in an object with typed final fields for its two
 * buttons and its UltraViewPager. Both inflate overloads build the tree and pass its root to bind.
 * bind finds each child by id, stops at the first one not found and throws a NullPointerException
 * naming it. The private constructor is reached only from bind after every lookup succeeded, so no
 * public field of an instance is null.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.tmall.ultraviewpager.UltraViewPager;

import midaza.bodyeditor.faceapp.R;

public final class FragmentWhatNewsLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnClose;

  @NonNull
  public final Button tryNowBtn;

  @NonNull
  public final UltraViewPager ultraViewpager;

  private FragmentWhatNewsLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnClose, @NonNull Button tryNowBtn, @NonNull UltraViewPager ultraViewpager) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.tryNowBtn = tryNowBtn;
    this.ultraViewpager = ultraViewpager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWhatNewsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWhatNewsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false, so it only supplies layout parameters.
    // Attaching is done by hand below, and bind then runs on the inflated root either way.
    View root = inflater.inflate(R.layout.fragment_what_news_layout, parent, false);
    // With attachToParent true the parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWhatNewsLayoutBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one leaves the block with its id set.
    int id;
    missingId: {
      id = R.id.btn_close;
      Button btnClose = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.try_now_btn;
      Button tryNowBtn = (Button) ViewBindings.findChildViewById(rootView, id);
      if (tryNowBtn == null) {
        break missingId;
      }

      id = R.id.ultra_viewpager;
      UltraViewPager ultraViewpager = (UltraViewPager) ViewBindings.findChildViewById(rootView, id);
      if (ultraViewpager == null) {
        break missingId;
      }

      // The layout root must be a ConstraintLayout, otherwise this cast throws ClassCastException.
      return new FragmentWhatNewsLayoutBinding((ConstraintLayout) rootView, btnClose, tryNowBtn,
          ultraViewpager);
    }
    // id holds the lookup that failed: if btn_close was found but try_now_btn was not, the message
    // carries try_now_btn's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
