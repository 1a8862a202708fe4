/*
 * Lazily created shared store, keyed by detect id, of per-node FrameBuffers, one cached readiness
 * flag and per-node float values. updateBooleanValue derives the flag from the buffer at node 9
 * and getBooleanValue only reads it back, so the flag is current only after an update. Node 8 of
 * the float values carries a touch label coded 2, 1 or 0. Readers create an empty inner map for a
 * new non-negative id, and negative ids are never stored.
 */
package app.brush2;

import app.gl.GlUtils;
import logging.Logger2;
import gpu.FrameBuffer;

import java.util.HashMap;
import java.util.Map;

public final class PreProcessInfoCache
{
    public static volatile PreProcessInfoCache instance;
    
    
    /**
     * Inner map is keyed by node index; buffers replaced here or dropped by clearAll are released,
     * so this cache owns them.
     */
    public final HashMap<Integer , Map<Integer, FrameBuffer>> outInfos = new HashMap<>( );
    
    
    public final HashMap<Integer , Boolean> flags = new HashMap<>( );
    
    public final HashMap<Integer , Map<Integer, Float>> shapePoints = new HashMap<>( );
    
    public static PreProcessInfoCache getInstance()
    {
        if ( instance == null )
        {
            synchronized ( PreProcessInfoCache.class )
            {
                if ( instance == null )
                {
                    instance = new PreProcessInfoCache();
                }
            }
        }
        
        return instance;
    }
    
    
    
    /**
     * Releases every valid buffer in each inner map before dropping them, then empties the flags
     * and float values, which hold nothing to release.
     */
    public final void clearAll( )
    {
        PreProcessMapClearer preProcessMapClearer = new PreProcessMapClearer( );
        outInfos.forEach( preProcessMapClearer );
        
        outInfos.clear( );
        
        flags.clear( );
        
        shapePoints.clear( );
    }
    
    public final void setPreProcessInfo( int detectId , int nodeIndex , FrameBuffer preProcessInfo )
    {
        // preProcessInfo must be non-null with at least one value, since this log line reads
        // values[0] before any other check.
        Logger2.log( 3, "asdf", "setPreProcessInfo detectId " + detectId + " touchType " + nodeIndex + " preProcessInfo " + preProcessInfo.values[0] );
        
        if ( detectId < 0 ) return;
        
        // A buffer already stored under the same node index is replaced and released.
        if ( outInfos.containsKey( detectId ) )
        {
            FrameBuffer previous = outInfos.get( detectId ).put( nodeIndex, preProcessInfo );
            // Skipping when the same buffer is stored again keeps it from being released while the
            // map still holds it.
            if ( previous != null && previous != preProcessInfo )
            {
                // Wrapping the old buffer in a one-entry map lets PreProcessMapClearer apply its
                // validity check before releasing it.
                Map<Integer , FrameBuffer> replaced = new HashMap<>();
                replaced.put( nodeIndex , previous );
                new PreProcessMapClearer( ).accept( detectId , replaced );
            }
        }
        else
        {
            Map<Integer , FrameBuffer> infos = new HashMap<>();
            infos.put( nodeIndex , preProcessInfo );
            
            outInfos.put( detectId , infos );
        }
    }
    
    /**
     * Returns the buffer for the node, or null; a miss on a non-negative unseen id still creates
     * an empty inner map for it.
     */
    public final FrameBuffer getPreProcessInfo( int detectId , int nodeIndex )
    {
        if ( detectId >= 0 && outInfos.containsKey( detectId ) )
        {
            Map<Integer, FrameBuffer> infos = outInfos.get( detectId );
            
            if ( infos.containsKey( nodeIndex ) ) {
                Logger2.log(3, "asdf", "getPreProcessInfo detectId " + detectId + " touchType " + nodeIndex + " preProcessInfo " +  infos.get( nodeIndex ).values[0]);
    
                return infos.get(nodeIndex);
            }
        } else if ( detectId >= 0 )
        {
            Map<Integer , FrameBuffer> infos = new HashMap<>();
            outInfos.put( detectId , infos );
        }
        Logger2.log(3, "asdf", "getPreProcessInfo detectId " + detectId + " touchType " + nodeIndex + " preProcessInfo is null  ");
        return null;
    }
    
    /**
     * False for a negative id or one that updateBooleanValue has not yet recorded.
     */
    public final boolean getBooleanValue( int detectId )
    {
        if ( detectId < 0 ||  !flags.containsKey( detectId ) )
        {
            return false;
        }
    
        return flags.get( detectId );
    }
    
    public final void updateBooleanValue( int detectId )
    {
        // Example: if id 3 holds a valid buffer at node 9, flags gets 3 -> true; an unseen id 4
        // gets an empty buffer map and 4 -> false.
        int touchType = 9;
        boolean status = false;
        if ( detectId >= 0 && outInfos.containsKey( detectId ) )
        {
            Map<Integer, FrameBuffer> infos = outInfos.get( detectId );
            
            if ( infos.containsKey( touchType ) )
            {
                FrameBuffer info = infos.get( touchType );
        
                if ( GlUtils.isValidBuffer( info ) )
                {
                    status = true;
                }
            }
        } else if ( detectId >= 0 )
        {
            Map<Integer , FrameBuffer> infos = new HashMap<>();
            outInfos.put( detectId , infos );
        }
    
        if ( detectId >= 0 )
        {
            flags.put(detectId, status);
        }
    }
    
    
       
    /**
     * Returns the stored value, else 0.0f; a non-negative unseen id gets an empty inner map as a
     * side effect.
     */
    public final Float getFloatValue( int detectId , int nodeIndex )
    {
        if ( detectId >= 0 && shapePoints.containsKey( detectId ) )
        {
            Map<Integer, Float> infos = shapePoints.get( detectId );
            
            if ( infos.containsKey( nodeIndex ) )
            {
                return infos.get( nodeIndex );
            }
        } else if ( detectId >= 0 )
        {
            Map<Integer , Float> infos = new HashMap<>();
            shapePoints.put( detectId , infos );
        }
        return 0.0f;
    }
    public final String getTouchLabel( int detectId )
    {
        Float value = getFloatValue( detectId, 8 );
        
        // A value of 2 or more gives polished, a value such as 0.5 or 1 gives natural, and 0 or
        // below gives the empty string.
        if ( value >= 2.0f )
        {
            return "polished";
        } else if ( value > 0.0f )
        {
            return "natural";
        } else
        {
            return "";
        }
    }
    public final void setFloatValue( int detectId , int nodeIndex , Float shapePoint )
    {
        if ( detectId >= 0 )
        {
            if ( shapePoints.containsKey( detectId ) )
            {
                shapePoints.get( detectId ).put(nodeIndex, shapePoint);
            }
            else
            {
                Map<Integer , Float> positions = new HashMap<>();
                positions.put( nodeIndex , shapePoint );
                shapePoints.put( detectId , positions );
            }
        }
    }
    public final void setTouchLabel( int detectId , String touchType )
    {
        int nodeIndex = 8;
        // equals is called on the literals, so a null touchType stores 0 without throwing; natural
        // stores 1 and any unknown label stores 0.
        float result = "polished".equals( touchType ) ? 2 : "natural".equals( touchType ) ? 1 : 0;
    
        setFloatValue( detectId, nodeIndex, result );
    }
    
   
}
