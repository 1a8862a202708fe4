/*
 * Kotlin two-argument callback that receives two RectFs. It copies the second rect's coordinates
 * into the expand controller's image rect with RectF.set, so that rect object is kept, then
 * redraws through refreshCanvas(true).
 */
package app.ui.edit;

import android.graphics.RectF;

import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public final class CropRectUpdater implements Function2 {
    public final AIEditExpandFragment owner;

    public CropRectUpdater(AIEditExpandFragment owner) {
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object rect, Object rect2) {
        RectF old = (RectF) rect;
        RectF rectF = (RectF) rect2;
        AIEditExpandFragment aIEditExpandFragment = owner;
        aIEditExpandFragment.getExpandViewModel().getExpandController().getLayoutInfo().getImageRect().set(rectF);
        aIEditExpandFragment.refreshCanvas(true);
        return Unit.INSTANCE;
    }
}
