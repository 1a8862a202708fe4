/*
 * Binds the fragment_hair_color layout, whose root is a LinearLayout. bind looks up five required
 * descendants and passes them to the private constructor; inflate supplies the root. A missing id
 * ends in a NullPointerException that names it, and a view of the wrong class ends in a
 * ClassCastException.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.alnolix.midaza.widget.switchbutton.SwitchButton;

import midaza.bodyeditor.faceapp.R;

public final class FragmentHairColorBinding implements ViewBinding {
  /**
   * Typed as LinearLayout, so getRoot returns a LinearLayout and bind requires the layout root to
   * be one.
   */
  private final LinearLayout rootView;

  public final ConstraintLayout containerBleach;

  public final RecyclerView hairColorList;

  public final AppCompatImageView ivProLogo;

  public final SwitchButton sbBleach;

  public final TextView tvBleach;

  private FragmentHairColorBinding(LinearLayout rootView,
      ConstraintLayout containerBleach, RecyclerView hairColorList,
      AppCompatImageView ivProLogo, SwitchButton sbBleach,
      TextView tvBleach) {
    this.rootView = rootView;
    this.containerBleach = containerBleach;
    this.hairColorList = hairColorList;
    this.ivProLogo = ivProLogo;
    this.sbBleach = sbBleach;
    this.tvBleach = tvBleach;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentHairColorBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true, because addView is called on it.
   */
  public static FragmentHairColorBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passes false so the inflated root, not parent, is returned and bound; a non-null parent
    // still provides layout parameters.
    View root = inflater.inflate(R.layout.fragment_hair_color, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentHairColorBinding bind(View rootView) {
    // Example: if container_bleach and hair_color_list exist but iv_pro_logo does not, id holds
    // R.id.iv_pro_logo when the break happens, and that resource name goes into the message.
    int id;
    missingId: {
      id = R.id.container_bleach;
      ConstraintLayout containerBleach = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (containerBleach == null) {
        break missingId;
      }

      id = R.id.hair_color_list;
      RecyclerView hairColorList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (hairColorList == null) {
        break missingId;
      }

      id = R.id.iv_pro_logo;
      AppCompatImageView ivProLogo = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivProLogo == null) {
        break missingId;
      }

      id = R.id.sb_bleach;
      SwitchButton sbBleach = (SwitchButton) ViewBindings.findChildViewById(rootView, id);
      if (sbBleach == null) {
        break missingId;
      }

      id = R.id.tv_bleach;
      TextView tvBleach = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvBleach == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after every lookup succeeds, so a root of the wrong
      // class is reported only once all five children are found.
      return new FragmentHairColorBinding((LinearLayout) rootView, containerBleach, hairColorList,
          ivProLogo, sbBleach, tvBleach);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
