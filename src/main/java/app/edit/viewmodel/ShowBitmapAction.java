package app.edit.viewmodel;

import android.graphics.Bitmap;

import app.model2.Scene;
import kotlin.Unit;
import dp.o_2;
import kotlin.jvm.functions.Function0;

/**
 * Loads the pair's second component into the first layer's secondary texture.
 */
public final class ShowBitmapAction implements Function0 {
    public final Scene activity;
    public final o_2 bitmap;

    public ShowBitmapAction(Scene scene, o_2 pair) {
        this.activity = scene;
        this.bitmap = pair;
    }

    @Override
    public final Object invoke() {
        // Throws ClassCastException if the pair's b is not a Bitmap.
        this.activity.getFirstLayer().textureSecondary.load((Bitmap) this.bitmap.b, false);
        return Unit.INSTANCE;
    }
}
