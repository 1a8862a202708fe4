/*
 * Binds item_whatnews_card_layout, a FrameLayout root holding a card view, description text, an
 * icon and two cover views, one image and one video. inflate creates the tree and defers to bind,
 * which resolves the five children by id. It returns the binding only when all five exist, and
 * otherwise throws with the id of the first one missing. The image and video covers are both
 * required, so the layout must declare each.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.alnolix.midaza.widget.AppCompatCardView;
import com.alnolix.midaza.widget.VideoView;

import midaza.bodyeditor.faceapp.R;

public final class ItemWhatnewsCardLayoutBinding implements ViewBinding {
    public final AppCompatCardView cardView;
    public final AppCompatTextView description;
    public final AppCompatImageView icon;
    public final AppCompatImageView imageCover;
    private final FrameLayout rootView;
    public final VideoView videoCover;

    /**
     * Only bind calls this, after every lookup has returned non-null, so no field of a built
     * binding is null.
     */
    private ItemWhatnewsCardLayoutBinding(FrameLayout rootView, AppCompatCardView appCompatCardView, AppCompatTextView appCompatTextView, AppCompatImageView appCompatImageView, AppCompatImageView appCompatImageView2, VideoView videoView) {
        this.rootView = rootView;
        this.cardView = appCompatCardView;
        this.description = appCompatTextView;
        this.icon = appCompatImageView;
        this.imageCover = appCompatImageView2;
        this.videoCover = videoView;
    }

    @Override
    public FrameLayout getRoot() {
        return this.rootView;
    }

    public static ItemWhatnewsCardLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemWhatnewsCardLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with a parent but without attaching keeps the root detached until addView
        // runs, and that happens only when attachToParent is true.
        View root = inflater.inflate(R.layout.item_whatnews_card_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemWhatnewsCardLayoutBinding bind(View root) {
        int id = R.id.card_view;
        AppCompatCardView appCompatCardView = (AppCompatCardView) ViewBindings.findChildViewById(root, id);
        if (appCompatCardView != null) {
            id = R.id.description;
            AppCompatTextView appCompatTextView = (AppCompatTextView) ViewBindings.findChildViewById(root, id);
            if (appCompatTextView != null) {
                // This id constant is from the ad library's R class, so the icon inside the card
                // must use that id value to be found.
                id = com.vungle.ads.R.id.icon;
                AppCompatImageView appCompatImageView = (AppCompatImageView) ViewBindings.findChildViewById(root, id);
                if (appCompatImageView != null) {
                    id = R.id.image_cover;
                    AppCompatImageView appCompatImageView2 = (AppCompatImageView) ViewBindings.findChildViewById(root, id);
                    if (appCompatImageView2 != null) {
                        id = R.id.video_cover;
                        VideoView videoView = (VideoView) ViewBindings.findChildViewById(root, id);
                        if (videoView != null) {
                            // The root is cast to FrameLayout only here, so a root of another type
                            // fails at this cast once all children are found.
                            return new ItemWhatnewsCardLayoutBinding((FrameLayout) root, appCompatCardView, appCompatTextView, appCompatImageView, appCompatImageView2, videoView);
                        }
                    }
                }
            }
        }
        // id still holds the id of the lookup that returned null, and getResourceName converts it
        // to a package:type/name string for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }
}
