/*
 * Routes doodle drawables to a native layer. addDoodleItem checks the runtime type of each item
 * and hands it, with the layer's native pointer, to the matching native add call. setDoodleItems
 * clears the native list first and then feeds every element through addDoodleItem. Both methods
 * return the layer, so calls can be chained.
 */
package org.renrerix.suit;

import androidx.annotation.Keep;

import java.util.List;

import org.renrerix.suit.doodle.LottieDoodleCurve;
import org.renrerix.suit.doodle.LottieDoodleDrawable;
import org.renrerix.suit.doodle.LottieDoodleEraser;
import org.renrerix.suit.doodle.LottieDoodleLine;
import org.renrerix.suit.doodle.LottieDoodlePlush;
import org.renrerix.suit.doodle.LottieDoodlePoint;
import org.renrerix.suit.doodle.LottieDoodleSVGPath;
import org.renrerix.suit.doodle.LottieDoodleWrite;
import org.renrerix.utils.LLog;

@Keep
public class LottieDoodleLayer extends LottieLayer {

    /**
     * Null items are ignored. The checks run in order and the first matching instanceof wins, so a
     * type that extends another listed type goes to whichever branch is tested first. Unmatched
     * types are only logged, and the layer is returned unchanged.
     */
    public <T extends LottieDoodleDrawable> LottieDoodleLayer addDoodleItem(T item) {
        if (item == null) {
            return this;
        }

        if (item instanceof LottieDoodleEraser) {
            nAddEraser(mNativePtr, (LottieDoodleEraser)item);
        } else if (item instanceof  LottieDoodleWrite) {
            nAddWrite(mNativePtr, (LottieDoodleWrite)item);
        } else if (item instanceof LottieDoodlePlush) {
            nAddPlush(mNativePtr, (LottieDoodlePlush) item);
        } else if (item instanceof LottieDoodleCurve) {
            nAddCurve(mNativePtr, (LottieDoodleCurve)item);
        } else if (item instanceof LottieDoodlePoint) {
            nAddPoint(mNativePtr, (LottieDoodlePoint)item);
        } else if (item instanceof LottieDoodleLine) {
            nAddLine(mNativePtr, (LottieDoodleLine)item);
        } else if (item instanceof LottieDoodleSVGPath) {
            nAddSVGPath(mNativePtr, (LottieDoodleSVGPath)item);
        } else {
            LLog.e("LottieDoodleLayer", "addDoodleItem: item is not a LottieDoodleCurve or LottieDoodlePoint");
        }
        return this;
    }

    /**
     * Replaces rather than appends: the native list is cleared first, then each element goes
     * through addDoodleItem. Null elements are therefore skipped and unmatched types are logged.
     */
    public LottieDoodleLayer setDoodleItems(List<? extends LottieDoodleDrawable> items) {
        nClearDoodleDrawables(mNativePtr);
        for (LottieDoodleDrawable item : items) {
            addDoodleItem(item);
        }
        return this;
    }

    /**
     * Each native call takes the pointer inherited from LottieLayer to identify the layer on the
     * native side.
     */
    private native void nAddCurve(long lottieLayerPtr, LottieDoodleCurve curve);
    private native void nAddPoint(long lottieLayerPtr, LottieDoodlePoint point);
    private native void nAddEraser(long lottieLayerPtr, LottieDoodleEraser eraser);
    private native void nAddWrite(long lottieLayerPtr, LottieDoodleWrite write);
    private native void nAddPlush(long lottieLayerPtr, LottieDoodlePlush plush);
    private native void nAddLine(long lottieLayerPtr, LottieDoodleLine line);
    private native void nAddSVGPath(long lottieLayerPtr, LottieDoodleSVGPath svgPath);
    private native void nClearDoodleDrawables(long lottieLayerPtr);
}
