/*
 * Lazily created shared store, keyed by detect id and then by a node name, of render targets, two
 * sets of frame buffers and per-node readiness flags. putInfo writes a buffer into a given map and
 * releases any buffer it displaces, getInfoFrom and getNodeInfo read them back, and
 * checkAndStoreFlag combines one name's three resources into a flag that getFlag later returns.
 * clearAll releases every held target and buffer before emptying all four maps.
 */
package app.brush2;

import app.gl.GlUtils;
import gpu.FrameBuffer;
import gpu.RenderTarget2;

import java.util.HashMap;
import java.util.Map;

public final class PreProcessInfoStore
{
    
    public static volatile PreProcessInfoStore instance;
    
    /**
     * These maps stay null until getInstance fills them, so a store made with new rather than
     * through getInstance has no maps.
     */
    public HashMap<Integer , Map<String, RenderTarget2>> faceInfos;
    public HashMap<Integer , Map<String, FrameBuffer>> leftInfos;
    public HashMap<Integer , Map<String, FrameBuffer>> rightInfos;
    
    
    public HashMap<Integer , Map<String, Boolean>> flags;
    
    /**
     * Returns null for a negative id, an id with no inner map, or a missing name.
     */
    public static FrameBuffer getInfoFrom( int detectId , String nodeString , HashMap<Integer , Map<String, FrameBuffer>> infos )
    {
        if ( detectId >= 0 )
        {
            Map<String, FrameBuffer> nodesMap = infos.get( detectId );
            
            if ( nodesMap != null )
            {
                return nodesMap.get( nodeString );
            }
        }
        return null;
    }
    
    public static void putInfo( int detectId , String nodeString , FrameBuffer value , HashMap<Integer , Map<String, FrameBuffer>> infos )
    {
        // Invalid buffers are never stored, so an inner map holds only buffers that isValidBuffer
        // accepted at write time.
        if ( detectId < 0 || !GlUtils.isValidBuffer( value ) )
        {
            return;
        }
        
        Map<String, FrameBuffer> nodesMap = infos.get( detectId );
        
        if ( nodesMap == null )
        {
            nodesMap = new HashMap<>( );
            
            infos.put( detectId , nodesMap );
        }
        
        FrameBuffer existing = nodesMap.put( nodeString , value );
        
        // Storing the same buffer again keeps it; a different valid old buffer is released, since
        // the map no longer refers to it.
        if ( existing != null && existing != value )
        {
            if ( GlUtils.isValidBuffer( existing ) )
            {
                existing.release( );
            }
        }
    }
    
    public static PreProcessInfoStore getInstance()
    {
        if ( instance == null )
        {
            synchronized ( PreProcessInfoCache.class )
            {
                if ( instance == null )
                {
                    // All four maps are built before the object is published to instance, so no
                    // caller sees it with null maps.
                    PreProcessInfoStore preProcessInfoStore = new PreProcessInfoStore( );
                    
                    preProcessInfoStore.faceInfos = new HashMap<>( );
                    preProcessInfoStore.leftInfos = new HashMap<>( );
                    preProcessInfoStore.rightInfos = new HashMap<>( );
                    
                    preProcessInfoStore.flags = new HashMap<>( );
                    
                    instance = preProcessInfoStore;
                }
            }
        }
        
        return instance;
    }
    
    
    /**
     * Each map gets its own releaser: NodeDisposer for targets, StringKeyInfoReleaser for
     * leftInfos and StringKeyInfoReleaserAlt for rightInfos; flags hold no resources and are just
     * cleared.
     */
    public final void clearAll( )
    {
        ObjectMapClearer objectMapClearer = new ObjectMapClearer( );
        faceInfos.forEach( objectMapClearer );
        
        faceInfos.clear( );
        
        
        StringMapClearer stringMapClearer = new StringMapClearer( );
        leftInfos.forEach( stringMapClearer );
        
        leftInfos.clear( );
        
        
        ObjectMapClearerAlt objectMapClearerAlt = new ObjectMapClearerAlt( );
        rightInfos.forEach( objectMapClearerAlt );
        
        rightInfos.clear( );
        
        flags.clear( );
    }
    
    public final RenderTarget2 getNodeInfo( int detectId , String nodeString )
    {
        if ( detectId >= 0 )
        {
            Map<String, RenderTarget2> nodesMap = faceInfos.get( detectId );
            
            if ( nodesMap == null )
            {
                return null;
            } else
            {
                return nodesMap.get( nodeString );
                
            }
        } else
        {
            return null;
        }
    }
    
    public final boolean getFlag( int detectId , String nodeString )
    {
        if ( detectId >= 0 )
        {
            Map<String, Boolean> nodesMap = flags.get( detectId );
            
            if ( nodesMap == null )
            {
                return false;
            } else
            {
                
                Boolean flag = nodesMap.get( nodeString );
                
                // A missing name and a stored false both read as false.
                return ( flag == null || !flag ) ? false : true;
            }
        } else
        {
            return false;
        }
    }
    
    
    /**
     * Takes the name before the id, unlike the other per-node methods.
     */
    public final void setFlag( String nodeString , int detectId , boolean flag )
    {
        if ( detectId >= 0 )
        {
            Map<String, Boolean> nodesMap = flags.get( detectId );
            
            if ( nodesMap == null )
            {
                nodesMap = new HashMap<>( );
                
                flags.put( detectId , nodesMap );
            }
            nodesMap.put( nodeString , flag );
        }
        
    }
    
    public final boolean checkAndStoreFlag( int detectId , String nodeString )
    {
        boolean flag = false;
        
        if (  detectId >= 0 )
        {
            // 检查所有信息是否有效
            FrameBuffer infoLeft = getInfoFrom( detectId , nodeString , leftInfos );
            
            FrameBuffer infoRight = getInfoFrom( detectId , nodeString , rightInfos );
            
            RenderTarget2 renderTarget = getNodeInfo( detectId , nodeString );
            
            // Example: with valid left and right buffers but no render target stored for the name,
            // the result is false and false is saved.
            flag = GlUtils.isValidBuffer( infoLeft ) && GlUtils.isValidBuffer( infoRight ) && GlUtils.isValidTarget( renderTarget );
            
            // 保存标志
            setFlag( nodeString , detectId , flag );
            
            
        }
        // A negative id returns false without storing anything.
        return flag;
    }
    

    
    
}
