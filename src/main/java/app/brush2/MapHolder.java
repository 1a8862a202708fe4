package app.brush2;

import java.util.HashMap;

/**
 * Wraps one raw HashMap with no fixed key or value types.
 */
public final class MapHolder
{
    public final HashMap entries = new HashMap<>( );
}
