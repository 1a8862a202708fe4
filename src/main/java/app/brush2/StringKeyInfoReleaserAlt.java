/*
 * Map.forEach callback over String-keyed FrameBuffer maps that releases each buffer
 * GlUtils.isValidBuffer accepts; ObjectMapClearerAlt applies it to PreProcessInfoStore.rightInfos.
 */
package app.brush2;

import app.gl.GlUtils;
import gpu.FrameBuffer;

import java.util.function.BiConsumer;

public final class StringKeyInfoReleaserAlt implements BiConsumer
{
    public StringKeyInfoReleaserAlt()
    {
    }
    
    @Override
    public final void accept( Object key , Object value )
    {
        String k = (String) key;
        
        FrameBuffer v = (FrameBuffer) value;
        
        if ( !GlUtils.isValidBuffer( v ) ) return;
        
        v.release( );
    }
}
