/*
 * Map.forEach callback for PreProcessInfoStore.faceInfos: for each id's name-to-RenderTarget2 map
 * it runs NodeDisposer to release valid targets, leaving the inner entries in place.
 */
package app.brush2;

import gpu.RenderTarget2;

import java.util.Map;
import java.util.function.BiConsumer;

public final class ObjectMapClearer implements BiConsumer
{
    public ObjectMapClearer()
    {
    }
    
    @Override
    public final void accept( Object key , Object value )
    {
        Integer k = (Integer) key;
        
        Map<String, RenderTarget2> v = (Map<String, RenderTarget2>) value;
        
        NodeDisposer stringMapClearer = new NodeDisposer( );
        v.forEach( stringMapClearer );
    }
}
