/*
 * Resource wrapper for a byte array checked through Preconditions.checkNotNull: get returns the
 * same array rather than a copy, getSize is its length, and recycle does nothing, so the bytes
 * stay usable.
 */
package app.bytes;

import app.util.Preconditions;

import resource.Resource;

public final class ByteArrayResource implements Resource<byte[]>
{
    public final byte[] data;
    
    public ByteArrayResource( byte[] bytes )
    {
        Preconditions.checkNotNull( bytes, "Argument must not be null" );
        this.data = bytes;
    }
    
    @Override
    public final Class<byte[]> getResourceClass()
    {
        return byte[].class;
    }
    
    @Override
    public final byte[] get()
    {
        return this.data;
    }
    
    @Override
    public final int getSize()
    {
        return this.data.length;
    }
    
    @Override
    public final void recycle()
    {
    }
}
