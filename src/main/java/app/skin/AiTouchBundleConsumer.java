/*
 * Consumer that loads a bundle into the helper's aiTouchBundle loader, using the given path or a
 * default bundle name when the path is null or empty.
 */
package app.skin;

import androidx.core.util.Consumer;

public final class AiTouchBundleConsumer implements Consumer {
    public final SkinModelPaths helper;

    public AiTouchBundleConsumer(SkinModelPaths helper) {
        this.helper = helper;
    }

    @Override
    public void accept(Object input) {
        // Unchecked cast, so a non-String input throws ClassCastException.
        String path = (String) input;
        String bundleName;

        if (path == null || path.isEmpty()) {
            bundleName = "skin_detail_ai_touch_bundle";
        } else {
            bundleName = path;
        }

        helper.aiTouchBundle.loader.load(bundleName);
    }
}
