/*
 * Loads the second element of a pair, cast to a Bitmap, into the secondary texture of the scene's
 * first layer. The pair's first element is ignored.
 */
package app.edit.viewmodel;

import android.graphics.Bitmap;

import app.model2.Scene;
import kotlin.Unit;
import kotlin.Pair;
import kotlin.jvm.functions.Function0;

public final class ShowBitmapAction implements Function0 {
    public final Scene scene;
    public final Pair bitmap;

    public ShowBitmapAction(Scene scene, Pair pair) {
        this.scene = scene;
        this.bitmap = pair;
    }

    @Override
    public final Object invoke() {
        // A second value that is not a Bitmap throws ClassCastException here.
        this.scene.getFirstLayer().textureSecondary.loadBitmap((Bitmap) this.bitmap.getSecond(), false);
        return Unit.INSTANCE;
    }
}
