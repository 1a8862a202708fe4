/*
 * Map.forEach callback that adds TextureTarget values to a caller-supplied list, leaving the map
 * itself unchanged.
 */
package app.brush2;

import app.edit.TextureTarget;

import java.util.ArrayList;
import java.util.function.BiConsumer;

public final class ExpiredEntryCollector implements BiConsumer
{
    public final int excludedId;
    public final long minTime;
    public final ArrayList collected;
    
    public ExpiredEntryCollector( int excludedId, long minTime, ArrayList collected )
    {
        this.excludedId = excludedId;
        this.minTime = minTime;
        this.collected = collected;
    }
    
    @Override
    public final void accept( Object key , Object value )
    {
        int k = (int) key;
        
        TextureTarget v = ( TextureTarget ) value;
        
      // The time test is strict: with excludedId 2 and minTime 100, key 1 at 50 is added, but key
      // 2 at 50 and key 3 at 100 are not.
      if ( k != excludedId && v.timestamp < minTime )
      {
          collected.add( v );
      }
    }
}
