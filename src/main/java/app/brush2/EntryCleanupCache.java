/*
 * Lazily created shared map from integer ids to TextureTarget objects; clearAll, and its aliases
 * reset and clear, release every stored target and empty the map.
 */
package app.brush2;

import app.edit.TextureTarget;

import java.util.HashMap;

public final class EntryCleanupCache
{
    public static volatile EntryCleanupCache instance;
    
    public final HashMap<Integer , TextureTarget> entries = new HashMap<>( );
    
    public static EntryCleanupCache getInstance()
    {
        if ( instance == null )
        {
            synchronized ( EntryCleanupCache.class )
            {
                if ( instance == null )
                {
                    instance = new EntryCleanupCache();
                    
                }
            }
        }
        
        return instance;
    }
    
    /**
     * Each non-null target is released before the map is cleared, so no target leaves the map
     * without release; on an empty map this only clears.
     */
    public final void clearAll( )
    {
        for ( TextureTarget v : this.entries.values( ) )
        {
            if ( v != null )
            {
                v.release( );
            }
        }
        
        this.entries.clear( );
    }
    
    // The names the view model's reset and save paths call.
    public final void reset( )
    {
        clearAll( );
    }
    
    public final void clear( )
    {
        clearAll( );
    }
    
}
