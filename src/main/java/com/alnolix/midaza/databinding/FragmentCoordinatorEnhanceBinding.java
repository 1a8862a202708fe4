/*
 * Gives typed access to the four required child views of the fragment_coordinator_enhance layout,
 * whose root must be a ConstraintLayout. inflate builds the tree detached from any parent, adds it
 * to the parent only if asked, then calls bind. bind resolves each child in a fixed order and
 * either returns a fully populated holder or throws.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alnolix.midaza.widget.seekbar.BubbleSeekBar;
import com.alnolix.midaza.widget.switchbutton.SwitchButton;

import midaza.bodyeditor.faceapp.R;

public final class FragmentCoordinatorEnhanceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView btnGo;

  @NonNull
  public final ConstraintLayout containerControl;

  @NonNull
  public final SwitchButton sbBtn;

  @NonNull
  public final BubbleSeekBar seekbar;

  private FragmentCoordinatorEnhanceBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView btnGo, @NonNull ConstraintLayout containerControl,
      @NonNull SwitchButton sbBtn, @NonNull BubbleSeekBar seekbar) {
    this.rootView = rootView;
    this.btnGo = btnGo;
    this.containerControl = containerControl;
    this.sbBtn = sbBtn;
    this.seekbar = seekbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCoordinatorEnhanceBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not turned into layout params, and the
    // returned tree is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCoordinatorEnhanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_coordinator_enhance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCoordinatorEnhanceBinding bind(@NonNull View rootView) {
    // Each missing required view breaks out to the error below with its id.
    int id;
    missingId: {
      // Lookups run in the order btn_go, container_control, sb_btn, seekbar, and id always holds
      // the one being tried, so the thrown message names the first absent view. A view present
      // under the right id but of another class fails its cast with ClassCastException instead.
      id = R.id.btn_go;
      AppCompatImageView btnGo = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (btnGo == null) {
        break missingId;
      }

      id = R.id.container_control;
      ConstraintLayout containerControl = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (containerControl == null) {
        break missingId;
      }

      id = R.id.sb_btn;
      SwitchButton sbBtn = (SwitchButton) ViewBindings.findChildViewById(rootView, id);
      if (sbBtn == null) {
        break missingId;
      }

      id = R.id.seekbar;
      BubbleSeekBar seekbar = (BubbleSeekBar) ViewBindings.findChildViewById(rootView, id);
      if (seekbar == null) {
        break missingId;
      }

      // The root cast happens only here, after all four children were found. A root that holds
      // every child but is not a ConstraintLayout therefore fails with ClassCastException rather
      // than the missing-view error.
      return new FragmentCoordinatorEnhanceBinding((ConstraintLayout) rootView, btnGo,
          containerControl, sbBtn, seekbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
