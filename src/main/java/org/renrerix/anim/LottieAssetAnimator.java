/*
 * Animator that holds a path and an optional Android context, and loads its animation JSON from
 * the data.json file under that path.
 */
package org.renrerix.anim;

import or.ContrastFilter;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;

public class LottieAssetAnimator extends LottieBaseAnimator {
    private String mAnimPath;
    private Context mContext;

    public LottieAssetAnimator(int animType) {
        // Resolves to the (String, int) constructor with a null path, so animJson returns null for
        // such instances.
        this(null, animType);
    }

    public LottieAssetAnimator(Context context, String animPath, int animType) {
        super(animType);
        this.mAnimPath = animPath;
        this.mContext = context;
    }

    public String animJson() {
        if (TextUtils.isEmpty(animPath())) {
            return null;
        }
        // For example, the path anim/fade gives anim/fade/data.json.
        String absPath = animPath() + "/data.json";
        try {
            String read = ContrastFilter.readText(absPath);
            // Fall back to the app assets when the file can't be read from disk
            if (TextUtils.isEmpty(read)) {
                // The context may be null when the path-only or type-only constructors built this
                // instance.
                return ContrastFilter.readAssetText(this.mContext, absPath);
            }
            return read;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public String animPath() {
        return this.mAnimPath;
    }

    public LottieAssetAnimator(String animPath, int animType) {
        this(null, animPath, animType);
    }
}
