/*
 * Callback that ignores its first argument and adds an AreaMaskFilter to the group's chain only
 * when the filter passes GlUtils.isValid and reports itself active.
 */
package app.filter2;

import app.gl.GlUtils;

import java.util.function.BiConsumer;

public final class AddActiveMaskAction implements BiConsumer {
    public final AdjustFilterGroup filterGroup;
    public AddActiveMaskAction(AdjustFilterGroup filterGroup) {
        this.filterGroup = filterGroup;
    }
    @Override
    public final void accept(Object time, Object filter) {
        AreaMaskFilter maskFilter = (AreaMaskFilter)filter;
        if (GlUtils.isValid(maskFilter) && maskFilter.isActive()) {
            this.filterGroup.addActiveFilter(maskFilter);
        }
    }
}
