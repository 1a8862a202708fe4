/*
 * Map.forEach callback that calls reset on each FaceRegion value of an Integer-keyed map.
 */
package app.brush2;

import app.region.FaceRegion;

import java.util.function.BiConsumer;

public final class PointReleaser implements BiConsumer
{
    public PointReleaser()
    {
    }
    
    @Override
    public final void accept( Object key , Object value )
    {
        Integer k = (Integer) key;
        
        FaceRegion v = (FaceRegion) value;
        
        v.reset( );
    }
}
