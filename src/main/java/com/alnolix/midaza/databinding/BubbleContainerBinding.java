/*
 * Binds the bubble_container layout: a FrameLayout root with a descendant BubbleLayout whose id is
 * bubble_layout. The inflate overloads create the tree and pass its root to bind. bind resolves
 * and casts the BubbleLayout, and fails with the missing id's resource name if the BubbleLayout is
 * absent.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alnolix.midaza.widget.bubble.BubbleLayout;

import midaza.bodyeditor.faceapp.R;

public final class BubbleContainerBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    /**
     * Found by id beneath the root, so it is a different view from the FrameLayout root.
     */
    @NonNull
    public final BubbleLayout bubbleLayout;

    private BubbleContainerBinding(@NonNull FrameLayout rootView,
            @NonNull BubbleLayout bubbleLayout) {
        this.rootView = rootView;
        this.bubbleLayout = bubbleLayout;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BubbleContainerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BubbleContainerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false returns the FrameLayout itself for bind. The parent is added to only
        // when attachToParent is true and must then be non-null.
        View root = inflater.inflate(R.layout.bubble_container, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BubbleContainerBinding bind(@NonNull View rootView) {
        // A missing child view leaves the block with its id for the error below.
        int id;
        missingId: {
            id = R.id.bubble_layout;
            // Only descendants of the root are searched. A matching view of another class throws
            // ClassCastException rather than the missing-view error.
            BubbleLayout bubbleLayout = (BubbleLayout) ViewBindings.findChildViewById(rootView, id);
            if (bubbleLayout == null) {
                break missingId;
            }

            // The root is cast after the child is found, so a non-FrameLayout root fails only once
            // bubble_layout exists.
            return new BubbleContainerBinding((FrameLayout) rootView, bubbleLayout);
        }
        // Example: with no bubble_layout view, id still holds R.id.bubble_layout, and the message
        // ends with that id's full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
