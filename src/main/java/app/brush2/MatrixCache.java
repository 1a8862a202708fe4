/*
 * Lazily created shared map from detect ids to FaceDataItem entries, giving each id's matrix and
 * otherMatrix texture info and resetting all entries on clearAll. Lookups return null for negative
 * or unknown ids, so callers must handle a missing face.
 */
package app.brush2;

import app.gl2.GlTextureInfo;
import app.region.FaceDataItem;

import java.util.HashMap;

public final class MatrixCache
{
    public static volatile MatrixCache instance;
    
    public final HashMap<Integer , FaceDataItem> entries = new HashMap<>( );
    
    public static MatrixCache getInstance()
    {
        if ( instance == null )
        {
            synchronized ( MatrixCache.class )
            {
                if ( instance == null )
                {
                    instance = new MatrixCache();
                    
                }
            }
        }
        
        return instance;
    }
    
    /**
     * Each item is reset through ResultBinder before the map is emptied, so no entry is dropped
     * without a reset.
     */
    public final void clearAll( )
    {
        ResultBinder resultBinder = new ResultBinder( );
        
        entries.forEach( resultBinder );
        
        entries.clear( );
    }
    
    /**
     * Example: with an entry for id 4, getMatrix(4) gives its matrix, while getMatrix(-1) or
     * getMatrix(7) give null.
     */
    public final GlTextureInfo getMatrix( int detectId )
    {
        if ( detectId >= 0 && entries.containsKey( detectId ) )
        {
            FaceDataItem info = entries.get( detectId );
            
            return info.matrix;
            
        } else
        {
            return null;
        }
    }
    
    public final GlTextureInfo getOtherMatrix( int detectId )
    {
        if ( detectId >= 0 && entries.containsKey( detectId ) )
        {
            FaceDataItem info = entries.get( detectId );
            
            return info.otherMatrix;
            
        } else
        {
            return null;
        }
    }
    
}
