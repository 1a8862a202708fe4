// Stand-in for Glide's entry point: with(...) gives a RequestManager for the caller's context; get(...) the one Glide, whose memory cache is empty (this stand-in keeps no decoded images).
package com.bumptech.glide;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public final class Glide {
    private static volatile Glide glide;

    private Glide() {
    }

    public static Glide get(Context context) {
        if (glide == null) {
            synchronized (Glide.class) {
                if (glide == null) glide = new Glide();
            }
        }
        return glide;
    }

    /** No decoded image is kept in memory, so there is nothing to drop. */
    public void clearMemory() {
    }

    /** No decoded image is kept in memory, so there is nothing to trim. */
    public void trimMemory(int level) {
    }

    public static RequestManager with(Context context) {
        if (context == null) throw new NullPointerException("You cannot start a load on a null Context");
        if (context instanceof Activity) return with((Activity) context);
        return new RequestManager(context);
    }

    public static RequestManager with(Activity activity) {
        if (activity.isDestroyed()) throw new IllegalArgumentException("You cannot start a load for a destroyed activity");
        return new RequestManager(activity);
    }

    public static RequestManager with(FragmentActivity activity) {
        return with((Activity) activity);
    }

    public static RequestManager with(Fragment fragment) {
        Context context = fragment.getContext();
        if (context == null) {
            throw new NullPointerException("You cannot start a load on a fragment before it is attached or after it is destroyed");
        }
        return new RequestManager(context);
    }

    public static RequestManager with(View view) {
        return with(view.getContext());
    }
}
