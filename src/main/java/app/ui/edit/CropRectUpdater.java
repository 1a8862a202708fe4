package app.ui.edit;

import android.graphics.RectF;

import function.BinaryFunction;
import lang.UnitResult;

public final class CropRectUpdater implements BinaryFunction {
    public final AIEditExpandFragment owner;

    public CropRectUpdater(AIEditExpandFragment owner) {
        this.owner = owner;
    }

    /**
     * The old rect is ignored. set() copies the new rect's values into the region, so later
     * changes to the argument do not leak in.
     */
    @Override
    public final Object invoke(Object rect, Object rect2) {
        RectF old = (RectF) rect;
        RectF rectF = (RectF) rect2;
        AIEditExpandFragment aIEditExpandFragment = owner;
        aIEditExpandFragment.getExpandViewModel().controlState.getRegion().rect.set(rectF);
        aIEditExpandFragment.refreshPreview(true);
        return UnitResult.INSTANCE;
    }
}
