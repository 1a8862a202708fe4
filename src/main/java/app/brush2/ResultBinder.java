/*
 * Map.forEach callback that calls reset on each FaceDataItem value; MatrixCache.clearAll runs it
 * before emptying its map.
 */
package app.brush2;

import app.region.FaceDataItem;

import java.util.function.BiConsumer;

public final class ResultBinder implements BiConsumer
{
    public ResultBinder()
    {
    }
    
    @Override
    public final void accept( Object key , Object value )
    {
        Integer k = (Integer) key;
        
        FaceDataItem v = (FaceDataItem) value;
        
        v.reset( );
    }
    
}
