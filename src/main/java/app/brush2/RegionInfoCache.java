/*
 * Lazily created shared map from detect ids to CachedDeformation entries, each holding a rect, a
 * level, a target and an alternate target. Only updateRegion and setLevel create entries;
 * setRegionData and setAltRegionData change existing ones, so one of the first two must run for an
 * id before its targets can be stored. Getters return null, -1 or false for a negative or unknown
 * id, and clearAll resets every entry through RegionReleaser before emptying the map.
 */
package app.brush2;

import android.graphics.RectF;

import app.gl.GlUtils;
import app.region.CachedDeformation;
import gpu.RenderTarget2;

import java.util.ArrayList;
import java.util.HashMap;

public final class RegionInfoCache
{
    public static volatile RegionInfoCache instance;
    
    public final HashMap<Integer , CachedDeformation> entries = new HashMap<>();
    
    public static RegionInfoCache getInstance()
    {
        if ( instance == null )
        {
            synchronized ( RegionInfoCache.class )
            {
                if ( instance == null )
                {
                    instance = new RegionInfoCache();
                    
                }
            }
        }
        
        return instance;
    }
    
    
    public final void clearAll( )
    {
        RegionReleaser stringMapClearer = new RegionReleaser( );
        
        entries.forEach( stringMapClearer );
        
        entries.clear( );
    }
    
    public final RenderTarget2 getRegionData( int detectId )
    {
        if ( detectId >= 0 && entries.containsKey( detectId ) )
        {
            CachedDeformation regionInfo = entries.get( detectId );
            
            return regionInfo.target;
        } else
        {
            return null;
        }
    }
    
    
    /**
     * Returns null rather than an empty list when no entries exist; otherwise a new list of the
     * same entry objects, so adding to or removing from it leaves the map unchanged.
     */
    public final ArrayList<CachedDeformation> getAll( )
    {
        if ( entries == null || entries.size( ) == 0 )
        {
            return null;
        } else
        {
            ArrayList<CachedDeformation> out = new ArrayList<>( entries.size( ) );
            
            out.addAll( entries.values( ) );
            
            return out;
        }
    }
    
    
    
    /**
     * -1 is returned for a negative or unknown id; a stored level of -1 looks the same to the
     * caller.
     */
    public final int getLevel( int detectId )
    {
        if ( detectId >= 0 && entries.containsKey( detectId ) )
        {
            CachedDeformation regionInfo = entries.get( detectId );
            
            return regionInfo.level;
            
        } else
        {
            return -1;
        }
    }
    
    public final RenderTarget2 getAltRegionData( int detectId )
    {
        if ( detectId >= 0 && entries.containsKey( detectId ) )
        {
            CachedDeformation regionInfo = entries.get( detectId );
            
            return regionInfo.altTarget;
            
        } else
        {
            return null;
        }
    }
    
    
    public final boolean isReady( int detectId )
    {
        if ( detectId >= 0 && entries.containsKey( detectId ) )
        {
            CachedDeformation regionInfo = entries.get( detectId );
            
            return regionInfo.isReady( );
            
        } else
        {
            return false;
        }
    }
    
    
    public final void setRegionData( int detectId , RenderTarget2 target )
    {
        if ( detectId >= 0 && entries.containsKey( detectId ) )
        {
            // An invalid target is ignored and the previous one kept. Example: setRegionData(5, t)
            // on an empty cache stores nothing; after setLevel(5, 2) the same call stores t.
            if ( !GlUtils.isValidTarget( target ) ) return;
            
            CachedDeformation regionInfo = entries.get( detectId );
            
            regionInfo.target = target;
        }
    }
    
    
    public final void updateRegion( RectF textureRegion , int detectId )
    {
        // A first call for an id creates an entry with index set to the id and the given rect;
        // later calls only replace the rect, keeping level and targets.
        if ( detectId >= 0 && !entries.containsKey( detectId ) )
        {
            CachedDeformation regionInfo = new CachedDeformation( );
            
            regionInfo.index = detectId;
            
            regionInfo.setRect( textureRegion );
            
            entries.put( detectId , regionInfo );
        } else if ( detectId >= 0 )
        {
            CachedDeformation regionInfo = entries.get( detectId );
            
            regionInfo.setRect( textureRegion );
        }
    }
    
    public final void setLevel( int detectId , int level )
    {
        // Same create-or-update pattern as updateRegion: a new entry gets only its level and
        // index.
        if ( detectId >= 0 && !entries.containsKey( detectId ) )
        {
            CachedDeformation regionInfo = new CachedDeformation( );
            
            regionInfo.level = level;
            
            regionInfo.index = detectId;
            
            entries.put( detectId , regionInfo );
        } else if ( detectId >= 0 )
        {
            CachedDeformation regionInfo = entries.get( detectId );
            
            regionInfo.level = level;
        }
    }
    
    public final void setAltRegionData( int detectId , RenderTarget2 altTarget )
    {
        if ( detectId >= 0 && entries.containsKey( detectId ) )
        {
            // Same rule as setRegionData: no entry is created, and an invalid target leaves the
            // old one in place.
            if ( !GlUtils.isValidTarget( altTarget ) ) return;
            
            CachedDeformation regionInfo = entries.get( detectId );
            
            regionInfo.altTarget = altTarget;
        }
    }
    
    
}
