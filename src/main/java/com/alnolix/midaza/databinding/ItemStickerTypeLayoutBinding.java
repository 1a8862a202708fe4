/*
 * Gives typed access to the children of item_sticker_type_layout: a ripple cover, a download view,
 * a renew icon, a title and an unlock logo shown as a plain image. bind walks these ids in a fixed
 * order and carries the current id, so a failure names the missing view. The inflate overloads
 * only create the tree and hand it to bind. The root ConstraintLayout is both the getRoot result
 * and the public layout field.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alnolix.midaza.widget.recycleview.ItemDownloadView;
import com.alnolix.midaza.widget.widget_imageview.RippleImageView;

import midaza.bodyeditor.faceapp.R;

public final class ItemStickerTypeLayoutBinding implements ViewBinding {
    public final RippleImageView cover;
    public final ItemDownloadView downloadView;
    public final AppCompatImageView iconRenew;
    public final ConstraintLayout layout;
    private final ConstraintLayout rootView;
    public final AppCompatTextView title;
    /**
     * Typed as AppCompatImageView here, unlike the ImageFilterView used under the same id in other
     * sticker bindings. The cast in bind therefore depends on this layout's own view class.
     */
    public final AppCompatImageView unlockLogo;

    private ItemStickerTypeLayoutBinding(ConstraintLayout rootView, RippleImageView rippleImageView, ItemDownloadView itemDownloadView, AppCompatImageView appCompatImageView, ConstraintLayout constraintLayout, AppCompatTextView appCompatTextView, AppCompatImageView appCompatImageView2) {
        this.rootView = rootView;
        this.cover = rippleImageView;
        this.downloadView = itemDownloadView;
        this.iconRenew = appCompatImageView;
        this.layout = constraintLayout;
        this.title = appCompatTextView;
        this.unlockLogo = appCompatImageView2;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static ItemStickerTypeLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemStickerTypeLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches the root. When attachToParent is true, the root is added with
        // addView after inflating, with layout params generated from parent.
        View root = inflater.inflate(R.layout.item_sticker_type_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemStickerTypeLayoutBinding bind(View root) {
        int id = R.id.cover;
        RippleImageView rippleImageView = (RippleImageView) ViewBindings.findChildViewById(root, id);
        if (rippleImageView != null) {
            id = R.id.download_view;
            ItemDownloadView itemDownloadView = (ItemDownloadView) ViewBindings.findChildViewById(root, id);
            if (itemDownloadView != null) {
                id = R.id.icon_renew;
                AppCompatImageView appCompatImageView = (AppCompatImageView) ViewBindings.findChildViewById(root, id);
                if (appCompatImageView != null) {
                    // The cast is done before the title lookup, so a root that is not a
                    // ConstraintLayout throws ClassCastException even when later children are
                    // missing.
                    ConstraintLayout constraintLayout = (ConstraintLayout) root;
                    // Title uses the ad library's R id constant rather than the app's, so the
                    // layout's title view needs that exact id value.
                    id = com.vungle.ads.R.id.title;
                    AppCompatTextView appCompatTextView = (AppCompatTextView) ViewBindings.findChildViewById(root, id);
                    if (appCompatTextView != null) {
                        id = R.id.unlock_logo;
                        AppCompatImageView appCompatImageView2 = (AppCompatImageView) ViewBindings.findChildViewById(root, id);
                        if (appCompatImageView2 != null) {
                            return new ItemStickerTypeLayoutBinding(constraintLayout, rippleImageView, itemDownloadView, appCompatImageView, constraintLayout, appCompatTextView, appCompatImageView2);
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }
}
