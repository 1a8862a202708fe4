/*
 * Binds a ConstraintLayout root holding a ControllableTabLayout and a RecyclerView, using the same
 * inflate-then-bind path as the sibling bindings. It fails with an exception naming the first
 * missing child.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.alnolix.midaza.widget.ControllableTabLayout;

import midaza.bodyeditor.faceapp.R;

public final class FragmentAiCartoonEditLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as ControllableTabLayout, so bind casts the found view to that class and throws
   * ClassCastException if the layout holds another type under this id.
   */
  @NonNull
  public final ControllableTabLayout cartoonTitleList;

  @NonNull
  public final RecyclerView rvCartoonImage;

  private FragmentAiCartoonEditLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ControllableTabLayout cartoonTitleList, @NonNull RecyclerView rvCartoonImage) {
    this.rootView = rootView;
    this.cartoonTitleList = cartoonTitleList;
    this.rvCartoonImage = rvCartoonImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAiCartoonEditLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAiCartoonEditLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses the parent for layout params only; addView below does the attaching.
    View root = inflater.inflate(R.layout.fragment_ai_cartoon_edit_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAiCartoonEditLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Only two lookups can fail. If cartoon_title_list exists but rv_cartoon_image does not, the
    // break leaves id equal to rv_cartoon_image and that name appears in the message.
    missingId: {
      id = R.id.cartoon_title_list;
      ControllableTabLayout cartoonTitleList = (ControllableTabLayout) ViewBindings.findChildViewById(rootView, id);
      if (cartoonTitleList == null) {
        break missingId;
      }

      id = R.id.rv_cartoon_image;
      RecyclerView rvCartoonImage = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvCartoonImage == null) {
        break missingId;
      }

      // The root is cast here, after both lookups, so a root of another type fails with
      // ClassCastException and not with the missing-view message.
      return new FragmentAiCartoonEditLayoutBinding((ConstraintLayout) rootView, cartoonTitleList,
          rvCartoonImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
