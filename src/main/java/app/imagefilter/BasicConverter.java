/*
 * A LutFilter subclass that adds no behaviour of its own.
 */
package app.imagefilter;

import android.content.Context;

public final class BasicConverter extends LutFilter {

    public BasicConverter(Context context) {
        super(context);
    }
}
