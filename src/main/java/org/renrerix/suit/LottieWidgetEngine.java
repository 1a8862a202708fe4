package org.renrerix.suit;

import android.content.Context;

import androidx.annotation.Keep;

import org.renrerix.asset.LottieTemplateImageAssetLoader;

/**
 * The engine the editor's widgets (stickers) are drawn by: a LottieEngine over an empty template,
 * loaded on the thread that makes it (the GL thread), to which each widget adds its own image
 * precomposition layer. [loader] gives those layers' image assets their textures.
 */
@Keep
public class LottieWidgetEngine extends LottieEngine {

    public LottieWidgetEngine(Context context, LottieTemplateImageAssetLoader loader) {
        super(new LottieTemplate(context));
        template().imageAssetManager().setLoader(loader);
        loadOnGLThread(1.0f);
    }

    /** Frees the engine, then the template and its layers (on the thread that made them). */
    public void destroy() {
        LottieTemplate template = template();
        destory();
        if (template != null) {
            template.destory();
        }
    }
}
