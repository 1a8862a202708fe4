/*
 * Wraps the activity_main view tree in an object holding typed references to its root and its
 * fragment container, so callers skip repeated lookups. Either inflate overload builds the tree
 * and passes its root to bind. bind finds each required child, casts it and throws if one is
 * absent. bind can also be called directly on a tree inflated elsewhere.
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
import androidx.constraintlayout.widget.ConstraintLayout;

import midaza.bodyeditor.faceapp.R;

public final class ActivityMainBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final FrameLayout fragmentContainer;
    /**
     * Not looked up by id: bind stores the root view itself here, so this is the same object
     * getRoot returns.
     */
    @NonNull
    public final ConstraintLayout guidePageContainer;

    private ActivityMainBinding(@NonNull ConstraintLayout rootView,
            @NonNull FrameLayout fragmentContainer, @NonNull ConstraintLayout guidePageContainer) {
        this.rootView = rootView;
        this.fragmentContainer = fragmentContainer;
        this.guidePageContainer = guidePageContainer;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false returns the layout's own root rather than the parent,
        // while still letting the parent supply layout parameters. Attaching is then done by hand.
        // With attachToParent true the parent must be non-null, or addView throws.
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMainBinding bind(@NonNull View rootView) {
        // A missing child view leaves the block with its id for the error below.
        int id;
        missingId: {
            id = R.id.fragment_container;
            // findChildViewById searches below the root, so the root itself can never satisfy this
            // lookup. A view of another type with this id makes the cast throw ClassCastException
            // instead of the missing-view error.
            FrameLayout fragmentContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (fragmentContainer == null) {
                break missingId;
            }

            ConstraintLayout guidePageContainer = (ConstraintLayout) rootView;

            return new ActivityMainBinding((ConstraintLayout) rootView, fragmentContainer,
                    guidePageContainer);
        }
        // Example: if fragment_container is absent, id still holds R.id.fragment_container, and
        // the message ends with that id's full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
