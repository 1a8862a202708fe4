/*
 * Wraps one untyped HashMap that callers read and fill directly.
 */
package app.brush2;

import java.util.HashMap;

public final class ChildMapHolder
{
    public final HashMap entries = new HashMap<>( );
}
