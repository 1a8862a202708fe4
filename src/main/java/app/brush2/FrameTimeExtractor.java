/*
 * Key extractor returning a FaceInfo2's timestamp as a long, suited to Comparator.comparingLong.
 */
package app.brush2;

import beauty.filter.FaceInfo2;

import java.util.function.ToLongFunction;

public final class FrameTimeExtractor implements ToLongFunction
{
    public FrameTimeExtractor()
    {
    }
    
    @Override
    public final long applyAsLong( Object value )
    {
        FaceInfo2 v = (FaceInfo2) value;
        return v.timestamp;
    }
}
