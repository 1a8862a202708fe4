/*
 * Binds the fragment_gallery_group layout, whose single required descendant is a RecyclerView.
 * bind looks it up, reuses the ConstraintLayout root as guidePageContainer, and throws
 * NullPointerException naming the id if the list is missing. The inflate overloads inflate without
 * attaching and leave the rest to bind.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import midaza.bodyeditor.faceapp.R;

public final class FragmentGalleryGroupBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final RecyclerView galleryGroup;

  /**
   * Same object as rootView.
   */
  public final ConstraintLayout guidePageContainer;

  private FragmentGalleryGroupBinding(ConstraintLayout rootView,
      RecyclerView galleryGroup, ConstraintLayout guidePageContainer) {
    this.rootView = rootView;
    this.galleryGroup = galleryGroup;
    this.guidePageContainer = guidePageContainer;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static FragmentGalleryGroupBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true, parent must be non-null, because the inflated root is added to it
   * before bind runs.
   */
  public static FragmentGalleryGroupBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_gallery_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentGalleryGroupBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.gallery_group;
      RecyclerView galleryGroup = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (galleryGroup == null) {
        break missingId;
      }

      // A cast of the root, not a lookup, so a root of another class throws ClassCastException.
      ConstraintLayout guidePageContainer = (ConstraintLayout) rootView;

      return new FragmentGalleryGroupBinding((ConstraintLayout) rootView, galleryGroup,
          guidePageContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
