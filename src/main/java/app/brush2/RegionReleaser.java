/*
 * Map.forEach callback that calls reset on each CachedDeformation value; RegionInfoCache.clearAll
 * runs it before emptying its map.
 */
package app.brush2;

import app.region.CachedDeformation;

import java.util.function.BiConsumer;

public final class RegionReleaser implements BiConsumer
{
    public RegionReleaser()
    {
    }
    
    @Override
    public final void accept( Object key , Object value )
    {
        Integer k = (Integer) key;
        
        CachedDeformation v = (CachedDeformation) value;
        
        v.reset( );
    }
}
