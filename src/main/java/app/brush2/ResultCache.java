/*
 * Lazily created shared holder of one untyped HashMap; the lock and second null check make
 * concurrent first callers of getInstance share one instance.
 */
package app.brush2;

import java.util.HashMap;

public final class ResultCache
{
    public static volatile ResultCache instance;
    
    public final HashMap entries = new HashMap<>( );
    
    public static ResultCache getInstance()
    {
        if ( instance == null )
        {
            synchronized ( ResultCache.class )
            {
                if ( instance == null )
                {
                    instance = new ResultCache();
                    
                }
            }
        }
        return instance;
    }
   
}
