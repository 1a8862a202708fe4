/*
 * Map.forEach callback for PreProcessInfoStore.leftInfos: for each id's name-to-FrameBuffer map it
 * runs StringKeyInfoReleaser to release valid buffers, leaving the entries for the caller to
 * clear.
 */
package app.brush2;

import gpu.FrameBuffer;

import java.util.Map;
import java.util.function.BiConsumer;

public final class StringMapClearer implements BiConsumer
{
    public StringMapClearer()
    {
    }
    
    @Override
    public final void accept( Object key , Object value )
    {
        Integer k = (Integer) key;
        
        Map<String, FrameBuffer> v = (Map<String, FrameBuffer>) value;
        
        StringKeyInfoReleaser stringMapClearer = new StringKeyInfoReleaser( );
        v.forEach( stringMapClearer );
    }
}
