/*
 * Wraps R.layout.item_download_view, a RelativeLayout root holding a CircularProgressIndicator
 * with ID download_loading and an AppCompatImageView with ID download_logo. inflate turns the
 * layout into views and hands the root to bind, which finds both children, progress indicator
 * first, and stores them in final fields for callers to update. A missing child throws before any
 * binding object exists, so a returned binding always has both views.
 */
package com.alnolix.midaza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.CircularProgressIndicator;

import midaza.bodyeditor.faceapp.R;

public final class ItemDownloadViewBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final CircularProgressIndicator downloadLoading;

    @NonNull
    public final AppCompatImageView downloadLogo;

    private ItemDownloadViewBinding(@NonNull RelativeLayout rootView,
            @NonNull CircularProgressIndicator downloadLoading,
            @NonNull AppCompatImageView downloadLogo) {
        this.rootView = rootView;
        this.downloadLoading = downloadLoading;
        this.downloadLogo = downloadLogo;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemDownloadViewBinding inflate(@NonNull LayoutInflater inflater) {
        // Gives a detached root with no parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemDownloadViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is used only to build layout params; the add happens below.
        View root = inflater.inflate(R.layout.item_download_view, parent, false);
        if (attachToParent) {
            // With attachToParent true, parent must be non-null, or addView throws a
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemDownloadViewBinding bind(@NonNull View rootView) {
        // Stops at the first missing child view and reports its ID.
        int id;
        missingId: {
            // download_loading is checked first, so if both children are absent the exception
            // names download_loading.
            id = R.id.download_loading;
            CircularProgressIndicator downloadLoading = ViewBindings.findChildViewById(rootView, id);
            if (downloadLoading == null) {
                break missingId;
            }

            id = R.id.download_logo;
            AppCompatImageView downloadLogo = ViewBindings.findChildViewById(rootView, id);
            if (downloadLogo == null) {
                break missingId;
            }

            // The cast to RelativeLayout runs only after both children are found; a root of
            // another type throws ClassCastException here.
            return new ItemDownloadViewBinding((RelativeLayout) rootView, downloadLoading,
                    downloadLogo);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
