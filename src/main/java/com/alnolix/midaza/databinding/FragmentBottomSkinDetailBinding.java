/*
 * Wraps fragment_bottom_skin_detail, a LinearLayout root that also serves as contentContainer,
 * together with sixteen required child views. The children form three parallel sets (first,
 * second, third) of container, crown image, text label and BubbleSeekBar, plus slide-left and
 * slider containers and a tab container with its TabLayout. bind looks up all sixteen IDs in one
 * nested chain and builds the binding only if every lookup succeeds. Otherwise it throws, naming
 * the first ID that returned null. The inflate overloads inflate the layout unattached, optionally
 * add it to a parent, and then delegate to bind.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alnolix.midaza.widget.seekbar.BubbleSeekBar;
import com.google.android.material.tabs.TabLayout;

import midaza.bodyeditor.faceapp.R;

public final class FragmentBottomSkinDetailBinding implements ViewBinding {

  private final LinearLayout rootView;

  /**
   * The same instance as rootView. bind takes it from the root cast, not from a child lookup.
   */
  public final LinearLayout contentContainer;

  /**
   * First of three parallel sets, each with a container, a crown image, a label and a seekbar.
   * bind checks them grouped by kind (all crowns, then all containers, and so on), not set by set.
   */
  public final AppCompatImageView ivParamFirstCrown;

  public final AppCompatImageView ivParamSecondCrown;

  public final AppCompatImageView ivParamThirdCrown;

  public final LinearLayout paramFirstContainer;

  public final LinearLayout paramSecondContainer;

  public final LinearLayout paramThirdContainer;

  /**
   * BubbleSeekBar is a project widget. bind only casts whatever it finds under this ID to that
   * type.
   */
  public final BubbleSeekBar seekbarFirst;

  public final BubbleSeekBar seekbarSecond;

  public final BubbleSeekBar seekbarThird;

  public final LinearLayout slideLeftContainer;

  public final LinearLayout sliderContainer;

  /**
   * A ConstraintLayout, unlike the other containers here, which are LinearLayouts.
   */
  public final ConstraintLayout tabContainer;

  public final TabLayout tabLayout;

  public final AppCompatTextView tvParamFirst;

  public final AppCompatTextView tvParamSecond;

  public final AppCompatTextView tvParamThird;

  private FragmentBottomSkinDetailBinding(LinearLayout rootView, LinearLayout contentContainer,
      AppCompatImageView ivParamFirstCrown, AppCompatImageView ivParamSecondCrown,
      AppCompatImageView ivParamThirdCrown, LinearLayout paramFirstContainer,
      LinearLayout paramSecondContainer, LinearLayout paramThirdContainer,
      BubbleSeekBar seekbarFirst, BubbleSeekBar seekbarSecond, BubbleSeekBar seekbarThird,
      LinearLayout slideLeftContainer, LinearLayout sliderContainer, ConstraintLayout tabContainer,
      TabLayout tabLayout, AppCompatTextView tvParamFirst, AppCompatTextView tvParamSecond,
      AppCompatTextView tvParamThird) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.ivParamFirstCrown = ivParamFirstCrown;
    this.ivParamSecondCrown = ivParamSecondCrown;
    this.ivParamThirdCrown = ivParamThirdCrown;
    this.paramFirstContainer = paramFirstContainer;
    this.paramSecondContainer = paramSecondContainer;
    this.paramThirdContainer = paramThirdContainer;
    this.seekbarFirst = seekbarFirst;
    this.seekbarSecond = seekbarSecond;
    this.seekbarThird = seekbarThird;
    this.slideLeftContainer = slideLeftContainer;
    this.sliderContainer = sliderContainer;
    this.tabContainer = tabContainer;
    this.tabLayout = tabLayout;
    this.tvParamFirst = tvParamFirst;
    this.tvParamSecond = tvParamSecond;
    this.tvParamThird = tvParamThird;
  }

  public static FragmentBottomSkinDetailBinding bind(View rootView) {
    // Cast before any lookup, so a root that is not a LinearLayout raises ClassCastException
    // before any missing-view check runs.
    LinearLayout contentContainer = (LinearLayout) rootView;

    // Reassigned before each of the sixteen lookups. After the chain ends early, it holds the ID
    // whose lookup returned null.
    int id;
    // The order is crowns, param containers, seekbars, slide-left container, slider container, tab
    // container, tab layout, then labels, and the first null exits this block. Example: if every
    // view except seekbar_second is present, the six earlier lookups and seekbar_first succeed,
    // seekbar_second returns null, and id is left as R.id.seekbar_second.
    missingId: {
      id = R.id.iv_param_first_crown;
      AppCompatImageView ivParamFirstCrown = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivParamFirstCrown != null) {
        id = R.id.iv_param_second_crown;
        AppCompatImageView ivParamSecondCrown = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
        if (ivParamSecondCrown != null) {
          id = R.id.iv_param_third_crown;
          AppCompatImageView ivParamThirdCrown = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
          if (ivParamThirdCrown != null) {
            id = R.id.param_first_container;
            LinearLayout paramFirstContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (paramFirstContainer != null) {
              id = R.id.param_second_container;
              LinearLayout paramSecondContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
              if (paramSecondContainer != null) {
                id = R.id.param_third_container;
                LinearLayout paramThirdContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                if (paramThirdContainer != null) {
                  id = R.id.seekbar_first;
                  BubbleSeekBar seekbarFirst = (BubbleSeekBar) ViewBindings.findChildViewById(rootView, id);
                  if (seekbarFirst != null) {
                    id = R.id.seekbar_second;
                    BubbleSeekBar seekbarSecond = (BubbleSeekBar) ViewBindings.findChildViewById(rootView, id);
                    if (seekbarSecond != null) {
                      id = R.id.seekbar_third;
                      BubbleSeekBar seekbarThird = (BubbleSeekBar) ViewBindings.findChildViewById(rootView, id);
                      if (seekbarThird != null) {
                        id = R.id.slide_left_container;
                        LinearLayout slideLeftContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                        if (slideLeftContainer != null) {
                          id = R.id.slider_container;
                          LinearLayout sliderContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                          if (sliderContainer != null) {
                            id = R.id.tab_container;
                            ConstraintLayout tabContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                            if (tabContainer != null) {
                              id = R.id.tab_layout;
                              TabLayout tabLayout = (TabLayout) ViewBindings.findChildViewById(rootView, id);
                              if (tabLayout != null) {
                                id = R.id.tv_param_first;
                                AppCompatTextView tvParamFirst = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
                                if (tvParamFirst != null) {
                                  id = R.id.tv_param_second;
                                  AppCompatTextView tvParamSecond = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
                                  if (tvParamSecond != null) {
                                    id = R.id.tv_param_third;
                                    AppCompatTextView tvParamThird = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
                                    if (tvParamThird != null) {
                                      // The arguments must follow the constructor's order exactly.
                                      // Seven are LinearLayouts, three are BubbleSeekBars and
                                      // three are text views, so swapping two of the same type
                                      // would still compile but wire the wrong field.
                                      return new FragmentBottomSkinDetailBinding(
                                          (LinearLayout) rootView, contentContainer, ivParamFirstCrown, ivParamSecondCrown, ivParamThirdCrown, paramFirstContainer, paramSecondContainer, paramThirdContainer, seekbarFirst, seekbarSecond, seekbarThird, slideLeftContainer, sliderContainer, tabContainer, tabLayout, tvParamFirst, tvParamSecond, tvParamThird);
                                    }
                                  }
                                }
                              }
                            }
                          }
                        }
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
    // For the seekbar_second example above, the message ends in id/seekbar_second.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static FragmentBottomSkinDetailBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentBottomSkinDetailBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflated with false so that attaching is done only by the explicit addView below. That call
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_bottom_skin_detail, parent, false);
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
