/*
 * Map.forEach callback that adds to a caller-supplied list each FaceInfo2 whose key is not
 * excludedId and whose timestamp is strictly below minTime; values of other types fail the cast.
 */
package app.brush2;

import app.edit.BaseTextureTarget;
import beauty.filter.FaceInfo2;

import java.util.ArrayList;
import java.util.function.BiConsumer;

public final class StaleEntryCollector implements BiConsumer
{
    public final int excludedId;
    public final long minTime;
    public final ArrayList collected;
    
    public StaleEntryCollector( int excludedId, long minTime, ArrayList collected )
    {
        this.excludedId = excludedId;
        this.minTime = minTime;
        this.collected = collected;
    }
    
    @Override
    public final void accept( Object key , Object value )
    {
        int k = (int) key;
        
        BaseTextureTarget v = ( FaceInfo2 ) value;
        
        // Example: with minTime 100, an entry at timestamp 99 is collected and one at 100 is not.
        if ( k != excludedId && v.timestamp < minTime )
        {
            collected.add( v );
        }
    }
}
