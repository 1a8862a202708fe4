/*
 * Keeps one shared Bitmap reference, starting null; getInstance creates the holder on first use,
 * and the second null check under the lock makes concurrent first callers share one holder.
 */
package app.brush2;

import android.graphics.Bitmap;

public final class BitmapHolder
{
    public static volatile BitmapHolder instance;
    
    public Bitmap bitmap = null;
    
    
    public static BitmapHolder getInstance()
    {
        if ( instance == null )
        {
            synchronized ( BitmapHolder.class )
            {
                if ( instance == null )
                {
                    instance = new BitmapHolder();
                    
                }
            }
        }
        
        return instance;
    }
}
