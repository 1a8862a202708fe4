/*
 * Wraps fragment_bottom_split_tone: a LinearLayout root, which also serves as controlFragment,
 * holding apply and cancel image buttons, an item RecyclerView and a TabLayout. bind resolves
 * iv_btn_apply, iv_btn_cancel, rv_item_list and tabLayout in that order. It returns the binding
 * only when all four are found and otherwise throws with the first missing resource name. inflate
 * creates the tree unattached, optionally adds it to parent, then binds it.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import midaza.bodyeditor.faceapp.R;

public final class FragmentBottomSplitToneBinding implements ViewBinding {

  private final LinearLayout rootView;

  /**
   * The same instance as rootView, obtained by casting the root rather than by an ID lookup.
   */
  public final LinearLayout controlFragment;

  public final AppCompatImageView ivBtnApply;

  public final AppCompatImageView ivBtnCancel;

  public final RecyclerView rvItemList;

  public final TabLayout tabLayout;

  private FragmentBottomSplitToneBinding(LinearLayout rootView, LinearLayout controlFragment,
      AppCompatImageView ivBtnApply, AppCompatImageView ivBtnCancel, RecyclerView rvItemList,
      TabLayout tabLayout) {
    this.rootView = rootView;
    this.controlFragment = controlFragment;
    this.ivBtnApply = ivBtnApply;
    this.ivBtnCancel = ivBtnCancel;
    this.rvItemList = rvItemList;
    this.tabLayout = tabLayout;
  }

  public static FragmentBottomSplitToneBinding bind(View rootView) {
    // Runs before any lookup, so a non-LinearLayout root fails with ClassCastException even if all
    // children exist.
    LinearLayout controlFragment = (LinearLayout) rootView;

    // Holds the ID being searched, so the thrown message points at the first view that was not
    // found.
    int id;
    missingId: {
      id = R.id.iv_btn_apply;
      AppCompatImageView ivBtnApply = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivBtnApply != null) {
        id = R.id.iv_btn_cancel;
        AppCompatImageView ivBtnCancel = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
        if (ivBtnCancel != null) {
          id = R.id.rv_item_list;
          RecyclerView rvItemList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
          if (rvItemList != null) {
            // The ID is spelled tabLayout in camel case. A layout that declares tab_layout instead
            // would not match here and would end in the throw.
            id = R.id.tabLayout;
            TabLayout tabLayout = (TabLayout) ViewBindings.findChildViewById(rootView, id);
            if (tabLayout != null) {
              return new FragmentBottomSplitToneBinding((LinearLayout) rootView, controlFragment,
                  ivBtnApply, ivBtnCancel, rvItemList, tabLayout);
            }
          }
        }
      }
    }
    // If only rv_item_list is missing, id is R.id.rv_item_list here and the message ends in
    // id/rv_item_list.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static FragmentBottomSplitToneBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentBottomSplitToneBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Passing false keeps inflation from attaching the view. The addView below then needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_bottom_split_tone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
