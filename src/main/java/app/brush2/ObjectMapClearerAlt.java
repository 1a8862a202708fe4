/*
 * Map.forEach callback for PreProcessInfoStore.rightInfos: for each id's name-to-FrameBuffer map
 * it runs StringKeyInfoReleaserAlt to release valid buffers, leaving the inner entries for the
 * caller to clear.
 */
package app.brush2;

import gpu.FrameBuffer;

import java.util.Map;
import java.util.function.BiConsumer;

public final class ObjectMapClearerAlt implements BiConsumer
{
    public ObjectMapClearerAlt()
    {
    }
    
    @Override
    public final void accept( Object key , Object value )
    {
        Integer k = (Integer) key;
        
        Map<String, FrameBuffer> v = (Map<String, FrameBuffer>) value;
        
        StringKeyInfoReleaserAlt stringKeyInfoReleaserAlt = new StringKeyInfoReleaserAlt( );
        v.forEach( stringKeyInfoReleaserAlt );
    }
}
