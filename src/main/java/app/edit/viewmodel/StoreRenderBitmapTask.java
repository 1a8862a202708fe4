/*
 * Turns the given bitmap into a GL texture and posts it to the hair view model's texture value,
 * reached through its state-flow holder.
 */
package app.edit.viewmodel;

import android.graphics.Bitmap;

import app.imagefilter.BitmapFilterFactory;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class StoreRenderBitmapTask implements Function0 {
    public final Bitmap bitmap;
    public final HairViewModel model;

    public StoreRenderBitmapTask(Bitmap bitmap, HairViewModel model) {
        this.bitmap = bitmap;
        this.model = model;
    }

    @Override
    public final Object invoke() {
        model.stateFlowHolder.textureLiveData.postValue(BitmapFilterFactory.create(this.bitmap, true));
        return Unit.INSTANCE;
    }
}
