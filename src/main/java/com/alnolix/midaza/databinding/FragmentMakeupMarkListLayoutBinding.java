/*
 * Wraps fragment_makeup_mark_list_layout, whose ConstraintLayout root must contain a RecyclerView
 * with id mark_edit_list. bind finds that view and builds the binding, or throws naming the
 * missing id.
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
import androidx.recyclerview.widget.RecyclerView;

import midaza.bodyeditor.faceapp.R;

public final class FragmentMakeupMarkListLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView markEditList;

  private FragmentMakeupMarkListLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView markEditList) {
    this.rootView = rootView;
    this.markEditList = markEditList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMakeupMarkListLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the root's layout attributes are not resolved against
    // any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMakeupMarkListLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_makeup_mark_list_layout, parent, false);
    // parent must be non-null when this flag is true, as addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMakeupMarkListLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.mark_edit_list;
      RecyclerView markEditList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (markEditList == null) {
        break missingId;
      }

      // The root is cast only after the lookup, so a found list under a root of the wrong type
      // still throws ClassCastException.
      return new FragmentMakeupMarkListLayoutBinding((ConstraintLayout) rootView, markEditList);
    }
    // id can only be mark_edit_list here, since it is the only view checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
