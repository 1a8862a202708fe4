/*
 * Holds one untyped HashMap plus a static instance slot.
 */
package app.brush2;

import java.util.HashMap;

public final class SpareCache
{
    public static volatile SpareCache instance;
    
    public final HashMap entries = new HashMap<>( );
}
