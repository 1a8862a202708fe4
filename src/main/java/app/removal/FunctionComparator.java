/*
 * Adapts a HeightDiffFunction to a Comparator by calling it on both elements as MaskData.
 */
package app.removal;

import java.util.Comparator;

import com.jalralin.process.photographics.filter.remove.MaskData;

public final class FunctionComparator<T> implements Comparator<T> {
    public final HeightDiffFunction function;

    public FunctionComparator(HeightDiffFunction function) {
        this.function = function;
    }

    @Override
    public int compare(T a, T b) {
        // Elements that are not MaskData throw ClassCastException; a Double result of 0.7 becomes
        // 0 through intValue, ranking the pair as equal.
        return ((Number) this.function.invoke((MaskData) a, (MaskData) b)).intValue();
    }
}
