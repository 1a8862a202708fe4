/*
 * Inflates or wraps the dialog_layer_preview layout and exposes fourteen of its views as typed
 * final fields, with the ConstraintLayout root kept private behind getRoot. Both inflate overloads
 * inflate the layout, optionally attach it, and hand the root to bind. bind resolves each view by
 * id in a fixed order and calls the private constructor only when every lookup succeeds; otherwise
 * it throws, naming the first id it could not find. A caller therefore receives either a binding
 * whose fields are all non-null or an exception.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import midaza.bodyeditor.faceapp.R;

public final class DialogLayerPreviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout btnHide;

  @NonNull
  public final ConstraintLayout btnMidazaPro;

  @NonNull
  public final AppCompatImageView close;

  @NonNull
  public final AppCompatImageView iconCrown;

  @NonNull
  public final AppCompatImageView iconHide;

  @NonNull
  public final AppCompatImageView proIcon;

  @NonNull
  public final ConstraintLayout proPreview;

  /**
   * Not found by id: bind fills it with the root view itself, so it is the same object that
   * getRoot returns.
   */
  @NonNull
  public final ConstraintLayout retainContainer;

  @NonNull
  public final AppCompatTextView textHide;

  @NonNull
  public final AppCompatTextView textMidazaPro;

  @NonNull
  public final TextView textPreview;

  @NonNull
  public final TextView textPreviewContent;

  @NonNull
  public final TextView textPreviewContentDesc;

  @NonNull
  public final RecyclerView unavailableLayerList;

  /**
   * Private, so the only way to get an instance is through bind, after each reference has been
   * null-checked.
   */
  private DialogLayerPreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout btnHide, @NonNull ConstraintLayout btnMidazaPro,
      @NonNull AppCompatImageView close, @NonNull AppCompatImageView iconCrown,
      @NonNull AppCompatImageView iconHide, @NonNull AppCompatImageView proIcon,
      @NonNull ConstraintLayout proPreview, @NonNull ConstraintLayout retainContainer,
      @NonNull AppCompatTextView textHide, @NonNull AppCompatTextView textMidazaPro,
      @NonNull TextView textPreview, @NonNull TextView textPreviewContent,
      @NonNull TextView textPreviewContentDesc, @NonNull RecyclerView unavailableLayerList) {
    this.rootView = rootView;
    this.btnHide = btnHide;
    this.btnMidazaPro = btnMidazaPro;
    this.close = close;
    this.iconCrown = iconCrown;
    this.iconHide = iconHide;
    this.proIcon = proIcon;
    this.proPreview = proPreview;
    this.retainContainer = retainContainer;
    this.textHide = textHide;
    this.textMidazaPro = textMidazaPro;
    this.textPreview = textPreview;
    this.textPreviewContent = textPreviewContent;
    this.textPreviewContentDesc = textPreviewContentDesc;
    this.unavailableLayerList = unavailableLayerList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLayerPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout attributes have no container to build
    // LayoutParams from and the view is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLayerPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build LayoutParams that match the parent's type,
    // while the attachment itself is left to the explicit addView below.
    View root = inflater.inflate(R.layout.dialog_layer_preview, parent, false);
    // parent must be non-null whenever attachToParent is true, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after attachment, so if bind throws here, the inflated view stays added to
    // parent.
    return bind(root);
  }

  @NonNull
  public static DialogLayerPreviewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Labeled block: each failed lookup breaks out to the code after it with id still holding the
    // missing view's id; reaching the return inside means every lookup succeeded.
    missingId: {
      // Lookups run in this order, so only the first absent view is reported; if both close and
      // text_hide were missing, the message would name close.
      id = R.id.btn_hide;
      ConstraintLayout btnHide = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (btnHide == null) {
        break missingId;
      }

      id = R.id.btn_midaza_pro;
      ConstraintLayout btnMidazaPro = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (btnMidazaPro == null) {
        break missingId;
      }

      id = R.id.close;
      AppCompatImageView close = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.icon_crown;
      AppCompatImageView iconCrown = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconCrown == null) {
        break missingId;
      }

      id = R.id.icon_hide;
      AppCompatImageView iconHide = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconHide == null) {
        break missingId;
      }

      id = R.id.pro_icon;
      AppCompatImageView proIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (proIcon == null) {
        break missingId;
      }

      id = R.id.pro_preview;
      ConstraintLayout proPreview = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (proPreview == null) {
        break missingId;
      }

      // Reuses the root without a lookup; the cast throws ClassCastException if the layout's root
      // is not a ConstraintLayout.
      ConstraintLayout retainContainer = (ConstraintLayout) rootView;

      id = R.id.text_hide;
      AppCompatTextView textHide = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (textHide == null) {
        break missingId;
      }

      id = R.id.text_midaza_pro;
      AppCompatTextView textMidazaPro = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (textMidazaPro == null) {
        break missingId;
      }

      id = R.id.text_preview;
      TextView textPreview = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textPreview == null) {
        break missingId;
      }

      id = R.id.text_preview_content;
      TextView textPreviewContent = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textPreviewContent == null) {
        break missingId;
      }

      id = R.id.text_preview_content_desc;
      TextView textPreviewContentDesc = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textPreviewContentDesc == null) {
        break missingId;
      }

      id = R.id.unavailable_layer_list;
      RecyclerView unavailableLayerList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (unavailableLayerList == null) {
        break missingId;
      }

      // The same cast of rootView supplies the private root field, so getRoot and retainContainer
      // refer to one object.
      return new DialogLayerPreviewBinding((ConstraintLayout) rootView, btnHide, btnMidazaPro,
          close, iconCrown, iconHide, proIcon, proPreview, retainContainer, textHide,
          textMidazaPro, textPreview, textPreviewContent, textPreviewContentDesc,
          unavailableLayerList);
    }
    // getResourceName turns the numeric id into its package:type/name form, so the message names
    // the view instead of giving a number.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces as a NullPointerException whose message ends with the resource name,
    // for example one ending in id/btn_hide when that first lookup failed.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
