/*
 * Wraps one inflated palette screen so callers reach its nine views through typed final fields
 * instead of repeated lookups. Either inflate overload inflates the fragment_color_palette_layout
 * resource and hands the root to bind. bind can also wrap a view inflated elsewhere. It looks up
 * each required child by id, casts it to its field type and throws a NullPointerException naming
 * the first id it cannot find, so a returned binding never holds a null field.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.alnolix.midaza.widget.ColourDiskHueView;
import com.alnolix.midaza.widget.ColourDiskView;

import midaza.bodyeditor.faceapp.R;

public final class FragmentColorPaletteLayoutBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final CardView cardLayout;

  public final CardView colorIndicatorLayout;

  public final View colorIndicatorView;

  /**
   * Not looked up by id: bind fills it by casting the root itself, so it is the same object
   * getRoot returns.
   */
  public final ConstraintLayout colorPaletteLayout;

  public final RecyclerView colorPresetList;

  public final View divideLine;

  public final AppCompatImageView paletteColorApply;

  public final ColourDiskHueView paletteHue;

  public final ColourDiskView viewPalette;

  private FragmentColorPaletteLayoutBinding(ConstraintLayout rootView,
      CardView cardLayout, CardView colorIndicatorLayout,
      View colorIndicatorView, ConstraintLayout colorPaletteLayout,
      RecyclerView colorPresetList, View divideLine,
      AppCompatImageView paletteColorApply, ColourDiskHueView paletteHue,
      ColourDiskView viewPalette) {
    this.rootView = rootView;
    this.cardLayout = cardLayout;
    this.colorIndicatorLayout = colorIndicatorLayout;
    this.colorIndicatorView = colorIndicatorView;
    this.colorPaletteLayout = colorPaletteLayout;
    this.colorPresetList = colorPresetList;
    this.divideLine = divideLine;
    this.paletteColorApply = paletteColorApply;
    this.paletteHue = paletteHue;
    this.viewPalette = viewPalette;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static FragmentColorPaletteLayoutBinding inflate(LayoutInflater inflater) {
    // The parent is null, so the root gets no layout params from a parent and is attached nowhere.
    return inflate(inflater, null, false);
  }

  public static FragmentColorPaletteLayoutBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // false is passed even when attaching is wanted, so the inflater returns the inflated root
    // rather than parent, which is what bind must receive.
    View root = inflater.inflate(R.layout.fragment_color_palette_layout, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentColorPaletteLayoutBinding bind(View rootView) {
    int id;
    // Each lookup stores its id before searching, so a break out of this labelled block leaves id
    // holding exactly the id that was not found.
    missingId: {
      id = R.id.card_layout;
      CardView cardLayout = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (cardLayout == null) {
        break missingId;
      }

      id = R.id.color_indicator_layout;
      CardView colorIndicatorLayout = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (colorIndicatorLayout == null) {
        break missingId;
      }

      id = R.id.color_indicator_view;
      View colorIndicatorView = ViewBindings.findChildViewById(rootView, id);
      if (colorIndicatorView == null) {
        break missingId;
      }

      // The root itself is cast, so the layout's top-level view must be a ConstraintLayout or this
      // throws ClassCastException.
      ConstraintLayout colorPaletteLayout = (ConstraintLayout) rootView;

      id = R.id.color_preset_list;
      RecyclerView colorPresetList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (colorPresetList == null) {
        break missingId;
      }

      id = R.id.divide_line;
      View divideLine = ViewBindings.findChildViewById(rootView, id);
      if (divideLine == null) {
        break missingId;
      }

      id = R.id.palette_color_apply;
      AppCompatImageView paletteColorApply = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (paletteColorApply == null) {
        break missingId;
      }

      id = R.id.palette_hue;
      ColourDiskHueView paletteHue = (ColourDiskHueView) ViewBindings.findChildViewById(rootView, id);
      if (paletteHue == null) {
        break missingId;
      }

      id = R.id.view_palette;
      ColourDiskView viewPalette = (ColourDiskView) ViewBindings.findChildViewById(rootView, id);
      if (viewPalette == null) {
        break missingId;
      }

      return new FragmentColorPaletteLayoutBinding((ConstraintLayout) rootView, cardLayout,
          colorIndicatorLayout, colorIndicatorView, colorPaletteLayout, colorPresetList, divideLine,
          paletteColorApply, paletteHue, viewPalette);
    }
    // Example: if card_layout is found but color_indicator_layout is not, id still holds the
    // color_indicator_layout value, and the message names only that view even if later ones are
    // missing too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
