/*
 * Map.forEach callback that calls reset on each BodySegmentInfo value of an Integer-keyed map; a
 * value of any other type fails the cast.
 */
package app.brush2;

import app.body.BodySegmentInfo;

import java.util.function.BiConsumer;

public final class ContextReleaser implements BiConsumer
{
    public ContextReleaser()
    {
    }
    
    @Override
    public final void accept( Object key , Object value )
    {
        Integer k = (Integer) key;
        
        BodySegmentInfo v = (BodySegmentInfo) value;
        
        v.reset( );
    }
}
