/*
 * Maps detect ids to parsed face info and answers whether an id's entry is usable.
 */
package app.brush2;

import app.detect.ParsedFaceInfo;

import java.util.HashMap;

public final class CompletionCache
{
    public static volatile CompletionCache instance;
    
    public final HashMap<Integer , ParsedFaceInfo> entries = new HashMap<>( );
    
    /**
     * Negative or absent ids give false; otherwise the stored entry's isUsable decides.
     */
    public final boolean isCompleted( int detectId )
    {
        if ( detectId >= 0 && entries.containsKey( detectId ) )
        {
            ParsedFaceInfo info = entries.get( detectId );
            return info.isUsable( );
        } else
        {
            return false;
        }
    }
}
