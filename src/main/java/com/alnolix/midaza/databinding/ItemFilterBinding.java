/*
 * Binds the views of the item_filter layout to typed fields so callers can reach them without
 * repeated lookups. Callers get an instance from inflate, which inflates the layout and passes the
 * root to bind, or they call bind directly on a root they already hold. bind looks up each
 * required child by id and throws an exception naming the first one that is absent, so a returned
 * binding never holds a null child. The root FrameLayout also serves as itemFilterContainer.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.constraintlayout.utils.widget.ImageFilterView;

import com.alnolix.midaza.widget.recycleview.FilterItemCustomView;
import com.alnolix.midaza.widget.recycleview.ItemDownloadView;
import com.alnolix.midaza.widget.recycleview.ItemFavoriteView;

import midaza.bodyeditor.faceapp.R;

public final class ItemFilterBinding implements ViewBinding {

    public final ItemDownloadView downloadView;

    public final ItemFavoriteView favoriteView;

    public final FilterItemCustomView filterItemView;

    public final FrameLayout itemContentWrapper;

    /**
     * Same object as rootView, because bind passes the root for both.
     */
    public final FrameLayout itemFilterContainer;

    public final ImageFilterView unlockLogo;

    private final FrameLayout rootView;

    private ItemFilterBinding(FrameLayout rootView, ItemDownloadView downloadView, ItemFavoriteView favoriteView, FilterItemCustomView filterItemView, FrameLayout itemContentWrapper, FrameLayout itemFilterContainer, ImageFilterView unlockLogo) {
        this.rootView = rootView;
        this.downloadView = downloadView;
        this.favoriteView = favoriteView;
        this.filterItemView = filterItemView;
        this.itemContentWrapper = itemContentWrapper;
        this.itemFilterContainer = itemFilterContainer;
        this.unlockLogo = unlockLogo;
    }

    @Override
    public FrameLayout getRoot() {
        return this.rootView;
    }

    public static ItemFilterBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates with attachToParent forced to false, so the parent only supplies layout params,
     * then adds the root by hand when asked. In that case parent must be non-null, or addView
     * throws.
     */
    public static ItemFilterBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_filter, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each lookup sets id before searching, so when the nested checks fall through, id holds the
     * first missing view's id. For example, if favorite_view is absent, the message names
     * favorite_view, not unlock_logo.
     */
    public static ItemFilterBinding bind(View rootView) {
        int id = R.id.download_view;
        ItemDownloadView itemDownloadView = (ItemDownloadView) ViewBindings.findChildViewById(rootView, id);
        if (itemDownloadView != null) {
            id = R.id.favorite_view;
            ItemFavoriteView itemFavoriteView = (ItemFavoriteView) ViewBindings.findChildViewById(rootView, id);
            if (itemFavoriteView != null) {
                id = R.id.filter_item_view;
                FilterItemCustomView filterItemCustomView = (FilterItemCustomView) ViewBindings.findChildViewById(rootView, id);
                if (filterItemCustomView != null) {
                    id = R.id.item_content_wrapper;
                    FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
                    if (frameLayout != null) {
                        // The root itself is cast rather than looked up, so a root that is not a
                        // FrameLayout throws ClassCastException here.
                        FrameLayout frameLayout2 = (FrameLayout) rootView;
                        id = R.id.unlock_logo;
                        ImageFilterView imageFilterView = (ImageFilterView) ViewBindings.findChildViewById(rootView, id);
                        if (imageFilterView != null) {
                            return new ItemFilterBinding(frameLayout2, itemDownloadView, itemFavoriteView, filterItemCustomView, frameLayout, frameLayout2, imageFilterView);
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
