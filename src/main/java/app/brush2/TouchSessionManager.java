/*
 * Lazily created shared session state: a concurrent map of render layers by integer key, one
 * pending task, three status flags and a current render target. reset returns all of it to its
 * starting state, releasing the target and every layer, and getSortedValues hands out the layers
 * in layerIndex2 order.
 */
package app.brush2;

import app.edit.RenderLayer;
import app.gl.GlUtils;
import gpu.RenderTarget2;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;

public final class TouchSessionManager
{
    public static volatile TouchSessionManager instance;
    
    public final ConcurrentHashMap<Integer , RenderLayer> handlers = new ConcurrentHashMap<>();
    
    public final AtomicReference<Runnable> pendingTask = new AtomicReference<>();
    
    public volatile boolean isActive = false;
    public volatile boolean isRunning = false;
    public volatile boolean isCancelled = false;
    
   public RenderTarget2 currentInfo = null;
    
    public static TouchSessionManager getInstance()
    {
        if ( instance == null )
        {
            synchronized ( TouchSessionManager.class )
            {
                if ( instance == null )
                {
                    instance = new TouchSessionManager();
                    
                }
            }
        }
        
        return instance;
    }
    
    public final void reset() {
        isActive = false;
        isRunning = false;
        isCancelled = false;
        // The pending task is discarded, not run.
        pendingTask.set(null);
        // Release comes before nulling the field, since afterwards nothing here refers to the
        // target.
        GlUtils.releaseTarget(currentInfo);
        currentInfo = null;
        clearAll();
    }
    
    public final void clearAll()
    {
        for ( RenderLayer v : this.handlers.values( ) )
        {
            if ( v != null )
            {
                v.release( );
            }
        }
        
        this.handlers.clear( );
    }

    /**
     * Returns null when empty, else a sorted copy: layers with layerIndex2 of 3, 1 and 2 come back
     * as 1, 2, 3, and changing the list leaves handlers unchanged.
     */
    public final ArrayList<RenderLayer> getSortedValues( )
    {
        
        if ( handlers.isEmpty( ) )
        {
            return null;
        } else
        {
            ArrayList<RenderLayer> values = new ArrayList<>( handlers.values( ) );
            
            values.sort( Comparator.comparingInt( new GroupIndexExtractor( ) ) );
            
            return values;
        }
    }

}
