/*
 * Map.forEach callback that calls reset on each FaceSegmentInfo value of an Integer-keyed map.
 */
package app.brush2;

import app.detect.FaceSegmentInfo;

import java.util.function.BiConsumer;

public final class FaceReleaser implements BiConsumer
{
    public FaceReleaser()
    {
    }
    
    @Override
    public final void accept( Object key , Object value )
    {
        Integer k = (Integer) key;
        
        FaceSegmentInfo v = (FaceSegmentInfo) value;
        
        v.reset( );
    }
}
