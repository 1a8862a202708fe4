/*
 * Lazily created shared holder of one untyped HashMap; the lock and second null check make
 * concurrent first callers of getInstance share one instance.
 */
package app.brush2;

import java.util.HashMap;

public final class GestureCache
{
    public static volatile GestureCache instance;
    
    
    public final HashMap entries = new HashMap<>( );
    
    public static GestureCache getInstance()
    {
        if ( instance == null )
        {
            synchronized ( GestureCache.class )
            {
                if ( instance == null )
                {
                    instance = new GestureCache();
                    
                }
            }
        }
        
        return instance;
    }
    
}
