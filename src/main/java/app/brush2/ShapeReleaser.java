/*
 * Map.forEach callback that calls reset on each ParsedFaceInfo value of an Integer-keyed map.
 */
package app.brush2;

import app.detect.ParsedFaceInfo;

import java.util.function.BiConsumer;

public final class ShapeReleaser implements BiConsumer
{
    public ShapeReleaser()
    {
    }
    
    @Override
    public final void accept( Object key , Object value )
    {
        Integer k = (Integer) key;
        
        ParsedFaceInfo v = (ParsedFaceInfo) value;
        
        v.reset( );
    }
}
