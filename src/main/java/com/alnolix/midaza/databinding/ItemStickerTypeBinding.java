/*
 * Binds the item_sticker_type row, whose root ConstraintLayout holds a divider, a download view,
 * an icon, an indicator, a new-feature dot and an unlock logo. Callers either inflate through one
 * of the two inflate methods or call bind on an existing view. In both cases bind resolves all six
 * children and returns a binding only when every one exists. The fields are final and set once, so
 * a binding stays tied to the view tree it was built from.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alnolix.midaza.widget.recycleview.ItemDownloadView;

import midaza.bodyeditor.faceapp.R;

public final class ItemStickerTypeBinding implements ViewBinding {
    public final View divideLine;
    public final ItemDownloadView downloadView;
    public final AppCompatImageView icon;
    public final View indicator;
    public final View newFeaturePoint;
    private final ConstraintLayout rootView;
    public final ImageFilterView unlockLogo;

    /**
     * Parameter order differs from field declaration order. bind passes the views as divide line,
     * download view, icon, indicator, new-feature point, unlock logo.
     */
    private ItemStickerTypeBinding(ConstraintLayout rootView, View view, ItemDownloadView itemDownloadView, AppCompatImageView appCompatImageView, View view2, View view3, ImageFilterView imageFilterView) {
        this.rootView = rootView;
        this.divideLine = view;
        this.downloadView = itemDownloadView;
        this.icon = appCompatImageView;
        this.indicator = view2;
        this.newFeaturePoint = view3;
        this.unlockLogo = imageFilterView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static ItemStickerTypeBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemStickerTypeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_sticker_type, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemStickerTypeBinding bind(View root) {
        int id = R.id.divide_line;
        View divideLine = ViewBindings.findChildViewById(root, id);
        if (divideLine != null) {
            id = R.id.download_view;
            ItemDownloadView downloadView = (ItemDownloadView) ViewBindings.findChildViewById(root, id);
            if (downloadView != null) {
                // The icon id comes from the imported ad library's R class, not the app's own R.
                // The layout's icon view must carry that id value for this lookup to succeed.
                id = com.vungle.ads.R.id.icon;
                AppCompatImageView icon = (AppCompatImageView) ViewBindings.findChildViewById(root, id);
                if (icon != null) {
                    id = R.id.indicator;
                    View indicator = ViewBindings.findChildViewById(root, id);
                    if (indicator != null) {
                        id = R.id.new_feature_point;
                        View newFeaturePoint = ViewBindings.findChildViewById(root, id);
                        if (newFeaturePoint != null) {
                            id = R.id.unlock_logo;
                            ImageFilterView unlockLogo = (ImageFilterView) ViewBindings.findChildViewById(root, id);
                            if (unlockLogo != null) {
                                // The root cast happens only after all six lookups pass, so a
                                // missing child is reported before a wrong root type would be.
                                return new ItemStickerTypeBinding((ConstraintLayout) root, divideLine, downloadView, icon, indicator, newFeaturePoint, unlockLogo);
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }
}
