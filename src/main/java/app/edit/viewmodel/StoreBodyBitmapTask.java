/*
 * Turns the given bitmap into a GL texture with BitmapFilterFactory.create and posts it to the
 * body auto-adjust view model's state value. The bitmap itself is not recycled here.
 */
package app.edit.viewmodel;

import android.graphics.Bitmap;

import app.gl2.GlTextureInfo;
import app.imagefilter.BitmapFilterFactory;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class StoreBodyBitmapTask implements Function0 {
    public final Bitmap bitmap;
    public final BodyAutoAdjustViewModel model;

    public StoreBodyBitmapTask(Bitmap bitmap, BodyAutoAdjustViewModel model) {
        this.bitmap = bitmap;
        this.model = model;
    }

    @Override
    public final Object invoke() {
        GlTextureInfo glTextureInfo = BitmapFilterFactory.create(this.bitmap, true);
        this.model.getBodyStateLive().postValue(glTextureInfo);
        return Unit.INSTANCE;
    }
}
