package com.applovin.impl.sdk;

import android.content.Context;

import java.io.File;
import java.util.Objects;

import app.editor2.EditorManager;

/**
 * The program's own helpers under this name (not AppLovin's): the editor manager of a context,
 * and a file-exists check.
 */
public final class CheckUtils {
    /**
     * EditorManager.getInstance(context2). The names say what is checked: context must not be
     * null, nor the instance returned.
     */
    public static EditorManager requireEditorManager(Context context, String contextName, Context context2, String resultName) {
        Objects.requireNonNull(context, contextName);
        return Objects.requireNonNull(EditorManager.getInstance(context2), resultName);
    }

    /** True when a file or folder exists at path. */
    public static boolean fileExists(String path) {
        return new File(path).exists();
    }
}
