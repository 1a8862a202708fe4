// Stand-in for Glide's RequestManagerRetriever: get(...) gives a RequestManager; c/d are the shrunk names the code calls.
package com.bumptech.glide.manager;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

public class RequestManagerRetriever {
    public RequestManager get(Context context) {
        return Glide.with(context);
    }

    public RequestManager get(Fragment fragment) {
        return Glide.with(fragment);
    }

    /** Shrunk name of get(Context). */
    public RequestManager c(Context context) {
        return get(context);
    }

    /** Shrunk name of get(Fragment). */
    public RequestManager d(Fragment fragment) {
        return get(fragment);
    }
}
