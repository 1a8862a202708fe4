/*
 * Key extractor that reads a TextureTarget's timestamp as a long, suited to
 * Comparator.comparingLong; values of other types fail the cast.
 */
package app.brush2;

import app.edit.TextureTarget;

import java.util.function.ToLongFunction;

public final class EntryTimeExtractor implements ToLongFunction
{
    public EntryTimeExtractor()
    {
    }
    
    @Override
    public final long applyAsLong( Object value )
    {
        TextureTarget v = (TextureTarget) value;
        return v.timestamp;
    }
}
