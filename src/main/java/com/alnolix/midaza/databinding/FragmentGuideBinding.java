/*
 * Holds the four required views of the fragment_guide layout, which sit under a ConstraintLayout
 * root. inflate creates the tree without attaching it, optionally adds it to the parent, and then
 * calls bind. bind resolves each id in order and builds the holder only when all four are found;
 * otherwise it throws NullPointerException with the first missing resource name.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import midaza.bodyeditor.faceapp.R;

public final class FragmentGuideBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  /**
   * Declared as a plain View, like guideSplitLine, so no cast is applied and a view of any type
   * with this id binds.
   */
  public final View guideBackground;

  public final Button guideClose;

  public final RecyclerView guideRecyclerView;

  public final View guideSplitLine;

  private FragmentGuideBinding(ConstraintLayout rootView, View guideBackground,
      Button guideClose, RecyclerView guideRecyclerView,
      View guideSplitLine) {
    this.rootView = rootView;
    this.guideBackground = guideBackground;
    this.guideClose = guideClose;
    this.guideRecyclerView = guideRecyclerView;
    this.guideSplitLine = guideSplitLine;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static FragmentGuideBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only if attachToParent is false; otherwise addView is called on it and
   * throws.
   */
  public static FragmentGuideBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentGuideBinding bind(View rootView) {
    int id;
    // Any null lookup breaks to the code after this block, where id still holds that lookup's id
    // for the error message.
    missingId: {
      id = R.id.guide_background;
      View guideBackground = ViewBindings.findChildViewById(rootView, id);
      if (guideBackground == null) {
        break missingId;
      }

      id = R.id.guide_close;
      Button guideClose = (Button) ViewBindings.findChildViewById(rootView, id);
      if (guideClose == null) {
        break missingId;
      }

      id = R.id.guide_recycler_view;
      RecyclerView guideRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (guideRecyclerView == null) {
        break missingId;
      }

      id = R.id.guide_split_line;
      View guideSplitLine = ViewBindings.findChildViewById(rootView, id);
      if (guideSplitLine == null) {
        break missingId;
      }

      // The root is cast only here, after all four lookups. A root that is not a ConstraintLayout,
      // even with every child present, fails at this point with ClassCastException.
      return new FragmentGuideBinding((ConstraintLayout) rootView, guideBackground, guideClose,
          guideRecyclerView, guideSplitLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
