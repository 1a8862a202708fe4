/*
 * Binds the item_cartoon_list layout, whose ConstraintLayout root must contain a RecyclerView and
 * a TextView. inflate loads the layout without attaching it, adds it to the parent only when
 * asked, and passes the root to bind. bind resolves both children by id and throws, naming the
 * first one missing.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import midaza.bodyeditor.faceapp.R;

public final class ItemCartoonListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView cartoonInfoList;

  @NonNull
  public final TextView tvCartoonType;

  private ItemCartoonListBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView cartoonInfoList, @NonNull TextView tvCartoonType) {
    this.rootView = rootView;
    this.cartoonInfoList = cartoonInfoList;
    this.tvCartoonType = tvCartoonType;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCartoonListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCartoonListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false gives matching layout params while keeping the
    // inflated root as the result.
    View root = inflater.inflate(R.layout.item_cartoon_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCartoonListBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      // The list is checked first: if both ids are absent, the message names cartoon_info_list
      // only.
      id = R.id.cartoon_info_list;
      RecyclerView cartoonInfoList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (cartoonInfoList == null) {
        break missingId;
      }

      id = R.id.tv_cartoon_type;
      TextView tvCartoonType = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvCartoonType == null) {
        break missingId;
      }

      return new ItemCartoonListBinding((ConstraintLayout) rootView, cartoonInfoList,
          tvCartoonType);
    }
    // id here is whichever lookup broke out of the block, resolved to its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
