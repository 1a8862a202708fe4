/*
 * Map.forEach callback over String-keyed FrameBuffer maps that releases each buffer
 * GlUtils.isValidBuffer accepts; StringMapClearer applies it to PreProcessInfoStore.leftInfos.
 */
package app.brush2;

import app.gl.GlUtils;
import gpu.FrameBuffer;

import java.util.function.BiConsumer;

public final class StringKeyInfoReleaser implements BiConsumer
{
    public StringKeyInfoReleaser()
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
