package com.alnolix.midaza.widget.recycleview.adapter;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Shows a Glide result in the filter thumbnail only while the view still carries the item key it
 * was loaded for; a view rebound to another item keeps what that item set.
 */
public final class ThumbnailTarget extends CustomTarget<Drawable> {
    private final ImageView imageView;
    private final String itemKey;

    public ThumbnailTarget(ImageView imageView, String itemKey) {
        this.imageView = imageView;
        this.itemKey = itemKey;
    }

    private boolean stillBound() {
        return itemKey.equals(imageView.getTag());
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
        if (stillBound()) imageView.setImageDrawable(placeholder);
    }

    @Override
    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
        if (stillBound()) imageView.setImageDrawable(resource);
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        if (stillBound()) imageView.setImageDrawable(errorDrawable);
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
        if (stillBound()) imageView.setImageDrawable(placeholder);
    }
}
