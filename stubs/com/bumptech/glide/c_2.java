// Stand-in for Glide's facade under the shrunk name the code calls (c_2.c(context) = Glide's request-manager retriever).
package com.bumptech.glide;

import android.content.Context;

import com.bumptech.glide.manager.RequestManagerRetriever;

public final class c_2 {
    private c_2() {
    }

    public static RequestManagerRetriever c(Context context) {
        if (context == null) throw new NullPointerException("You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null");
        return new RequestManagerRetriever();
    }
}
