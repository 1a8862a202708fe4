/*
 * Int key extractor returning a RenderLayer's layerIndex2; TouchSessionManager.getSortedValues
 * sorts layers ascending by it through Comparator.comparingInt.
 */
package app.brush2;

import app.edit.RenderLayer;

import java.util.function.ToIntFunction;

public final class GroupIndexExtractor implements ToIntFunction
{
    public GroupIndexExtractor()
    {
    }
    
    @Override
    public final int applyAsInt( Object value )
    {
        RenderLayer v = (RenderLayer) value;
        return v.layerIndex2;
    }
}
