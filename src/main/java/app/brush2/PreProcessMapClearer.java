/*
 * Map.forEach callback over per-id node-index-to-FrameBuffer maps that runs PreProcessInfoReleaser
 * on each, releasing valid buffers; PreProcessInfoCache uses it in clearAll and when replacing a
 * buffer.
 */
package app.brush2;

import gpu.FrameBuffer;

import java.util.Map;
import java.util.function.BiConsumer;

public final class PreProcessMapClearer implements BiConsumer
{
    public PreProcessMapClearer()
    {
    }
    
    @Override
    public final void accept( Object key , Object value )
    {
        Integer k = (Integer) key;
        
        Map<Integer, FrameBuffer> v = (Map<Integer, FrameBuffer>) value;
        
        PreProcessInfoReleaser stringMapClearer = new PreProcessInfoReleaser( );
        v.forEach( stringMapClearer );
    }
}
