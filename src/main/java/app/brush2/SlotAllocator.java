/*
 * Map from detect ids to arrays of 45 StrengthValue slots.
 */
package app.brush2;

import app.detect.StrengthValue;

import java.util.HashMap;

public final class SlotAllocator
{
    public static volatile SlotAllocator instance;
    
    public final HashMap<Integer , StrengthValue[]> entries = new HashMap<>( );
    
    public final void ensureSlots( int detectId )
    {
        // Only a non-negative id with no array yet gets 45 new StrengthValue objects; an existing
        // array is kept, so repeated calls never reset its slots.
        if ( detectId >= 0 && ( entries.isEmpty( ) || !entries.containsKey( detectId ) ) )
        {
            StrengthValue[] item = new StrengthValue[45];
            for ( int i = 0 ; i < 45 ; i++ )
            {
                item[i] = new StrengthValue( );
            }
            entries.put( detectId , item );
        }
        
    }
    
}
