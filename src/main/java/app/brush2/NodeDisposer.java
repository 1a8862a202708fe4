/*
 * Map.forEach callback over String-keyed RenderTarget2 maps that releases each target
 * GlUtils.isValidTarget accepts and skips the rest; ObjectMapClearer applies it per inner map.
 */
package app.brush2;

import app.gl.GlUtils;
import gpu.RenderTarget2;

import java.util.function.BiConsumer;

public final class NodeDisposer implements BiConsumer
{
    public NodeDisposer()
    {
    }
    
    @Override
    public final void accept( Object key , Object value )
    {
        String k = (String) key;
        
        RenderTarget2 v = (RenderTarget2) value;
        
        if ( !GlUtils.isValidTarget( v ) ) return;
        
        v.release( );
    }
}
