/*
 * Consumer that loads a bundle into the helper's skinDetailBundle loader, from the given model
 * path or a default name when that is null or empty.
 */
package app.skin;

import androidx.core.util.Consumer;

public final class SkinBundleConsumer implements Consumer {
    public final SkinModelPaths helper;

    public SkinBundleConsumer(SkinModelPaths helper) {
        this.helper = helper;
    }

    @Override
    public void accept(Object input) {
        // Unchecked cast, so a non-String input throws ClassCastException.
        String modelPath = (String) input;
        String bundleName = "skin_detail_bundle";

        if (modelPath != null && !modelPath.isEmpty()) {
            bundleName = modelPath;
        }

        helper.skinDetailBundle.loader.load(bundleName);
    }
}
