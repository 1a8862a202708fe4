/*
 * Binds the cartoon-list screen layout, finding six required children below a ConstraintLayout
 * root: a back button, a title bar and title text, a LinearLayout, a RecyclerView and a
 * FrameLayout. Both inflate overloads delegate to bind, so the same lookups run whether the tree
 * is new or already inflated. bind checks the children in field order and stops at the first one
 * that is absent, so no half-built instance can escape.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import midaza.bodyeditor.faceapp.R;

public final class FragmentAiCartoonListBinding implements ViewBinding {
  /**
   * Private; getRoot exposes it, and it is the same view that bind received.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageButton btnBack;

  /**
   * A FrameLayout found by id like the other children; nothing in this binding places content
   * inside it.
   */
  @NonNull
  public final FrameLayout guideFragmentContainer;

  @NonNull
  public final LinearLayout layoutMainContent;

  /**
   * Found by searching from the root, independently of tvTitleName, so each of the two is checked
   * for presence on its own.
   */
  @NonNull
  public final ConstraintLayout layoutTitleBar;

  @NonNull
  public final RecyclerView rvCartoonList;

  @NonNull
  public final AppCompatTextView tvTitleName;

  private FragmentAiCartoonListBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageButton btnBack, @NonNull FrameLayout guideFragmentContainer,
      @NonNull LinearLayout layoutMainContent, @NonNull ConstraintLayout layoutTitleBar,
      @NonNull RecyclerView rvCartoonList, @NonNull AppCompatTextView tvTitleName) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.guideFragmentContainer = guideFragmentContainer;
    this.layoutMainContent = layoutMainContent;
    this.layoutTitleBar = layoutTitleBar;
    this.rvCartoonList = rvCartoonList;
    this.tvTitleName = tvTitleName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAiCartoonListBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAiCartoonListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and uses the parent only for layout params; attaching, if requested,
    // happens in the next step.
    View root = inflater.inflate(R.layout.fragment_ai_cartoon_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAiCartoonListBinding bind(@NonNull View rootView) {
    int id;
    // Assigning id before each lookup keeps it on the failing view. For example, if
    // layout_main_content is absent, btn_back and guide_fragment_container have been found, id
    // holds layout_main_content, and the last three ids are never searched.
    missingId: {
      id = R.id.btn_back;
      AppCompatImageButton btnBack = (AppCompatImageButton) ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.guide_fragment_container;
      FrameLayout guideFragmentContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (guideFragmentContainer == null) {
        break missingId;
      }

      id = R.id.layout_main_content;
      LinearLayout layoutMainContent = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutMainContent == null) {
        break missingId;
      }

      id = R.id.layout_title_bar;
      ConstraintLayout layoutTitleBar = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutTitleBar == null) {
        break missingId;
      }

      id = R.id.rv_cartoon_list;
      RecyclerView rvCartoonList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvCartoonList == null) {
        break missingId;
      }

      id = R.id.tv_title_name;
      AppCompatTextView tvTitleName = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitleName == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all six children have been found.
      return new FragmentAiCartoonListBinding((ConstraintLayout) rootView, btnBack,
          guideFragmentContainer, layoutMainContent, layoutTitleBar, rvCartoonList, tvTitleName);
    }
    // Reached solely through a break; the id is shown by resource name so the missing view can be
    // identified.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
