package resource;

import android.content.Context;

import com.alnolix.midaza.server.AppPaths;

import java.io.File;

/** Tells whether the downloaded model resources a tool needs are on disk. */
public final class ResourceChecker {
    public final Context context;
    /** Cached result of checkReady(); recomputed by the owner while false. */
    public boolean isReady;

    private ResourceChecker(Context context) {
        this.context = context;
    }

    public static ResourceChecker create(Context context) {
        return new ResourceChecker(context);
    }

    /** True when the model folder exists and holds at least one entry. */
    public boolean checkReady() {
        String[] names = new File(AppPaths.getModelPath(context)).list();
        return names != null && names.length > 0;
    }
}
