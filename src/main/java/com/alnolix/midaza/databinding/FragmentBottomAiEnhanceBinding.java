/*
 * Gives typed access to the views of the fragment_bottom_ai_enhance layout, including an included
 * toolbar that gets its own nested binding. The inflate overloads create the tree and hand it to
 * bind. bind checks the menu list first and the toolbar second, and the first one missing is named
 * in the NullPointerException. The toolbar's inner views are resolved by
 * LayoutEditBottomToolbarBinding.bind, so a problem inside the toolbar comes from that call rather
 * than from this class.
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
import androidx.recyclerview.widget.RecyclerView;

import midaza.bodyeditor.faceapp.R;

public final class FragmentBottomAiEnhanceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView aiMenuList;

  /**
   * This refers to the root LinearLayout itself and is not looked up as a child.
   */
  @NonNull
  public final LinearLayout controlFragment;

  /**
   * Wraps the included toolbar view, so its inner views are reached through this field and not
   * directly from the root.
   */
  @NonNull
  public final LayoutEditBottomToolbarBinding layoutBottomToolbar;

  private FragmentBottomAiEnhanceBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView aiMenuList, @NonNull LinearLayout controlFragment,
      @NonNull LayoutEditBottomToolbarBinding layoutBottomToolbar) {
    this.rootView = rootView;
    this.aiMenuList = aiMenuList;
    this.controlFragment = controlFragment;
    this.layoutBottomToolbar = layoutBottomToolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBottomAiEnhanceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBottomAiEnhanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_bottom_ai_enhance, parent, false);
    // attachToParent is applied here and not by the inflater. The view is added only after
    // inflation, and before bind checks its children.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBottomAiEnhanceBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ai_menu_list;
      RecyclerView aiMenuList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (aiMenuList == null) {
        break missingId;
      }

      LinearLayout controlFragment = (LinearLayout) rootView;

      // id is reassigned before each lookup. For example, if the toolbar is missing, the break
      // leaves id equal to R.id.layout_bottom_toolbar, and that name goes into the message.
      id = R.id.layout_bottom_toolbar;
      View layoutBottomToolbar = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottomToolbar == null) {
        break missingId;
      }
      // The toolbar is bound only after its view is known to exist, so this call never receives
      // null.
      LayoutEditBottomToolbarBinding binding_layoutBottomToolbar = LayoutEditBottomToolbarBinding.bind(layoutBottomToolbar);

      return new FragmentBottomAiEnhanceBinding((LinearLayout) rootView, aiMenuList,
          controlFragment, binding_layoutBottomToolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
