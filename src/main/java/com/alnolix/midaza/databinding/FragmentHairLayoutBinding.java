/*
 * Binds the views of the fragment_hair_layout resource to typed fields, so callers can reach them
 * without repeated lookups. Both inflate overloads end in bind. bind resolves each required child
 * by its id, builds the immutable holder, and throws as soon as an id is not found. The root
 * itself doubles as the hairFragment field, so no lookup is made for it. An instance only holds
 * references; the views belong to whatever hierarchy the root is attached to.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import midaza.bodyeditor.faceapp.R;

/**
 * All fields are final and are set once in the private constructor, so inflate or bind is the only
 * way to obtain an instance.
 */
public final class FragmentHairLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout blushEraserEditLayout;

  @NonNull
  public final ConstraintLayout contentContainer;

  /**
   * This is the same object as rootView, held under a second name and typed as LinearLayout.
   */
  @NonNull
  public final LinearLayout hairFragment;

  @NonNull
  public final ViewPager2 hairPager;

  @NonNull
  public final AppCompatImageView iconBrush;

  @NonNull
  public final AppCompatImageView iconEraser;

  @NonNull
  public final AppCompatImageView ivBtnApply;

  @NonNull
  public final AppCompatImageView ivBtnCancel;

  @NonNull
  public final ConstraintLayout layoutBrush;

  @NonNull
  public final ConstraintLayout layoutEraser;

  @NonNull
  public final AppCompatTextView textBrush;

  @NonNull
  public final AppCompatTextView textEraser;

  @NonNull
  public final TabLayout textTabLayout;

  @NonNull
  public final AppCompatTextView tvGuideName;

  /**
   * Only bind calls this constructor, and only after every required lookup has returned non-null,
   * which is what backs the NonNull annotations on the fields.
   */
  private FragmentHairLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout blushEraserEditLayout,
      @NonNull ConstraintLayout contentContainer, @NonNull LinearLayout hairFragment,
      @NonNull ViewPager2 hairPager, @NonNull AppCompatImageView iconBrush,
      @NonNull AppCompatImageView iconEraser, @NonNull AppCompatImageView ivBtnApply,
      @NonNull AppCompatImageView ivBtnCancel, @NonNull ConstraintLayout layoutBrush,
      @NonNull ConstraintLayout layoutEraser, @NonNull AppCompatTextView textBrush,
      @NonNull AppCompatTextView textEraser, @NonNull TabLayout textTabLayout,
      @NonNull AppCompatTextView tvGuideName) {
    this.rootView = rootView;
    this.blushEraserEditLayout = blushEraserEditLayout;
    this.contentContainer = contentContainer;
    this.hairFragment = hairFragment;
    this.hairPager = hairPager;
    this.iconBrush = iconBrush;
    this.iconEraser = iconEraser;
    this.ivBtnApply = ivBtnApply;
    this.ivBtnCancel = ivBtnCancel;
    this.layoutBrush = layoutBrush;
    this.layoutEraser = layoutEraser;
    this.textBrush = textBrush;
    this.textEraser = textEraser;
    this.textTabLayout = textTabLayout;
    this.tvGuideName = tvGuideName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the LinearLayout that was passed to bind, meeting the ViewBinding contract with a
    // narrower return type.
    return rootView;
  }

  @NonNull
  public static FragmentHairLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHairLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always off at inflation; a non-null parent is still passed so LayoutInflater
    // can build layout params of the parent's type for the root.
    View root = inflater.inflate(R.layout.fragment_hair_layout, parent, false);
    // Attaching by hand keeps root as the inflated view itself. When attachToParent is true,
    // parent must be non-null because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding works the same whether or not root was attached, since every lookup starts from root
    // and not from parent.
    return bind(root);
  }

  @NonNull
  public static FragmentHairLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported.
    int id;
    // A failed lookup breaks out of this labeled block, skipping the constructor call and landing
    // on the throw below with id still holding the id that failed.
    missingId: {
      id = R.id.blush_eraser_edit_layout;
      ConstraintLayout blushEraserEditLayout = ViewBindings.findChildViewById(rootView, id);
      if (blushEraserEditLayout == null) {
        break missingId;
      }

      id = R.id.content_container;
      ConstraintLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      // The root is reused for this field through a cast. If bind receives a view that is not a
      // LinearLayout, this throws ClassCastException rather than the missing-view error.
      LinearLayout hairFragment = (LinearLayout) rootView;

      id = R.id.hair_pager;
      ViewPager2 hairPager = ViewBindings.findChildViewById(rootView, id);
      if (hairPager == null) {
        break missingId;
      }

      id = R.id.icon_brush;
      AppCompatImageView iconBrush = ViewBindings.findChildViewById(rootView, id);
      if (iconBrush == null) {
        break missingId;
      }

      id = R.id.icon_eraser;
      AppCompatImageView iconEraser = ViewBindings.findChildViewById(rootView, id);
      if (iconEraser == null) {
        break missingId;
      }

      id = R.id.iv_btn_apply;
      AppCompatImageView ivBtnApply = ViewBindings.findChildViewById(rootView, id);
      if (ivBtnApply == null) {
        break missingId;
      }

      id = R.id.iv_btn_cancel;
      AppCompatImageView ivBtnCancel = ViewBindings.findChildViewById(rootView, id);
      if (ivBtnCancel == null) {
        break missingId;
      }

      id = R.id.layout_brush;
      ConstraintLayout layoutBrush = ViewBindings.findChildViewById(rootView, id);
      if (layoutBrush == null) {
        break missingId;
      }

      id = R.id.layout_eraser;
      ConstraintLayout layoutEraser = ViewBindings.findChildViewById(rootView, id);
      if (layoutEraser == null) {
        break missingId;
      }

      id = R.id.text_brush;
      AppCompatTextView textBrush = ViewBindings.findChildViewById(rootView, id);
      if (textBrush == null) {
        break missingId;
      }

      id = R.id.text_eraser;
      AppCompatTextView textEraser = ViewBindings.findChildViewById(rootView, id);
      if (textEraser == null) {
        break missingId;
      }

      id = R.id.textTabLayout;
      TabLayout textTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (textTabLayout == null) {
        break missingId;
      }

      id = R.id.tv_guide_name;
      AppCompatTextView tvGuideName = ViewBindings.findChildViewById(rootView, id);
      if (tvGuideName == null) {
        break missingId;
      }

      // This line is reached only when all thirteen lookups succeeded. The argument order must
      // match the constructor's parameter order, because several neighbours share a type and a
      // swap would still compile.
      return new FragmentHairLayoutBinding((LinearLayout) rootView, blushEraserEditLayout,
          contentContainer, hairFragment, hairPager, iconBrush, iconEraser, ivBtnApply, ivBtnCancel,
          layoutBrush, layoutEraser, textBrush, textEraser, textTabLayout, tvGuideName);
    }
    // For example, if blush_eraser_edit_layout and content_container are found but hair_pager is
    // not, id equals R.id.hair_pager here, and getResourceName turns it into a name of the form
    // package:id/hair_pager for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is a NullPointerException carrying the resource name, so it points at the layout
    // instead of at some later null dereference.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
