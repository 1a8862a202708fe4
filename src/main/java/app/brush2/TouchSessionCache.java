/*
 * Lazily created shared holder of one untyped HashMap; the lock and second null check make
 * concurrent first callers of getInstance share one instance.
 */
package app.brush2;

import java.util.HashMap;

public final class TouchSessionCache
{
    public static volatile TouchSessionCache instance;
    
    public final HashMap entries = new HashMap<>( );
    
    public static TouchSessionCache getInstance()
    {
        if ( instance == null )
        {
            synchronized ( TouchSessionCache.class )
            {
                if ( instance == null )
                {
                    instance = new TouchSessionCache();
                }
            }
        }
        
        return instance;
    }
    
}
