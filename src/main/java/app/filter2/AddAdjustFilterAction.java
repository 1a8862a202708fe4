/*
 * Callback that ignores its first argument, casts the second to AdjustFilter and adds it to the
 * group's chain when it passes GlUtils.isValid, with no active check.
 */
package app.filter2;

import app.gl.GlUtils;

import java.util.function.BiConsumer;

public final class AddAdjustFilterAction implements BiConsumer {
    public final AdjustFilterGroup filterGroup;
    public AddAdjustFilterAction(AdjustFilterGroup filterGroup) {
        this.filterGroup = filterGroup;
    }
    @Override
    public final void accept(Object time, Object filter) {
        AdjustFilter adjustFilter = (AdjustFilter)filter;
        if (GlUtils.isValid(adjustFilter)) {
            this.filterGroup.addActiveFilter(adjustFilter);
        }
    }
}
