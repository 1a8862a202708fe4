package app.brush2;

import java.util.HashMap;

/**
 * Wraps one raw HashMap with no fixed key or value types; getInstance gives the shared one.
 */
public final class MapHolder
{
    public final HashMap entries = new HashMap<>( );

    private static final MapHolder INSTANCE = new MapHolder();

    /** The one map the face beauty stages share (face index -> cached face layer). */
    public static MapHolder getInstance()
    {
        return INSTANCE;
    }
}
