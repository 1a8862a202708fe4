/*
 * Gives typed access to the views of the fragment_bottom_ai_edit layout. The inflate overloads
 * build the view tree and pass it to bind, which finds the one required child by id and wraps it
 * with the root in a holder. If the child is absent, bind throws a NullPointerException that names
 * the missing resource.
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

public final class FragmentBottomAiEditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView aiMenuList;

  /**
   * This holds the same LinearLayout object as the root view, not a separate child.
   */
  @NonNull
  public final LinearLayout controlFragment;

  private FragmentBottomAiEditBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView aiMenuList, @NonNull LinearLayout controlFragment) {
    this.rootView = rootView;
    this.aiMenuList = aiMenuList;
    this.controlFragment = controlFragment;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBottomAiEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBottomAiEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater create layout params that suit it. False keeps the view
    // detached, so only attachToParent below decides whether it is added.
    View root = inflater.inflate(R.layout.fragment_bottom_ai_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBottomAiEditBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this block while id still holds the id that was not found, so
    // the code after the block can report that resource by name.
    missingId: {
      id = R.id.ai_menu_list;
      RecyclerView aiMenuList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (aiMenuList == null) {
        break missingId;
      }

      // The root itself is used here. A root that is not a LinearLayout makes this cast throw
      // ClassCastException.
      LinearLayout controlFragment = (LinearLayout) rootView;

      return new FragmentBottomAiEditBinding((LinearLayout) rootView, aiMenuList, controlFragment);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
