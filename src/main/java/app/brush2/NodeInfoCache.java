/*
 * Lazily created shared map from detect ids to FaceRegion entries, exposing each region's render
 * target and texture and releasing a texture by key. All three per-id methods ignore negative or
 * absent keys, returning null or doing nothing.
 */
package app.brush2;

import app.gl.GlUtils;
import app.gl2.GlTextureInfo;
import app.region.FaceRegion;
import gpu.RenderTarget2;

import java.util.HashMap;

public final class NodeInfoCache
{
    public static volatile NodeInfoCache instance;
    
    public final HashMap<Integer , FaceRegion> entries = new HashMap<>( );
    
    public static NodeInfoCache getInstance()
    {
        if ( instance == null )
        {
            synchronized ( NodeInfoCache.class )
            {
                if ( instance == null )
                {
                    instance = new NodeInfoCache();
                    
                }
            }
        }
        
        return instance;
    }
    
    public final RenderTarget2 getNode( int detectId )
    {
        if ( detectId >= 0 && entries.containsKey( detectId ) )
        {
            FaceRegion item = entries.get( detectId );
            
            return item.renderTarget;
            
        } else
        {
            return null;
        }
    }
    
    
    public final GlTextureInfo getRegionInfo( int detectId )
    {
        if ( detectId >= 0 && entries.containsKey( detectId ) )
        {
            FaceRegion item = entries.get( detectId );
            
            return item.texture;
            
        } else
        {
            return null;
        }
    }
    
    /**
     * nodeIndex is used as the same map key as detectId; only the texture is released through
     * GlUtils.releaseTexture, and the entry stays in the map along with its render target.
     */
    public final void release( int nodeIndex )
    {
        if ( nodeIndex >= 0 && entries.containsKey( nodeIndex ) )
        {
            FaceRegion item = entries.get( nodeIndex );
            
            GlUtils.releaseTexture( item.texture );
        }
    }
    
}
