/*
 * Map.forEach callback that releases each FrameBuffer value GlUtils.isValidBuffer accepts and
 * skips the rest; PreProcessMapClearer applies it to each per-id node map.
 */
package app.brush2;

import app.gl.GlUtils;
import gpu.FrameBuffer;

import java.util.function.BiConsumer;

public final class PreProcessInfoReleaser implements BiConsumer
{
    public PreProcessInfoReleaser()
    {
    }
    
    @Override
    public final void accept( Object key , Object value )
    {
        Integer k = (Integer) key;
        
        FrameBuffer v = (FrameBuffer) value;
        
        if ( !GlUtils.isValidBuffer( v ) ) return;
        
        v.release( );
    }
}
