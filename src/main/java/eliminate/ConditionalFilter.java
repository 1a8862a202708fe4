/*
 * Effect filter in which a filterType of 1 always forces a bypass; any other value leaves the
 * bypass decision to the parent filter.
 */
package eliminate;

import android.content.Context;

import factory.EffectFilter;

public final class ConditionalFilter extends EffectFilter {

    public final int filterType;

    public ConditionalFilter(Context context, String vertexShaderContent, String fragmentShaderContent, int filterType) {
        super(context, vertexShaderContent, fragmentShaderContent);
        this.filterType = filterType;
    }

    @Override
    public boolean shouldBypass() {

        if (filterType == 1) {
            return true;
        }
        return super.shouldBypass();
    }
}
