/*
 * A MaskFilter that adds nothing: it passes the context and fragment shader straight through.
 */
package app.gl.filter;

import android.content.Context;

public final class CenterMaskFilter extends MaskFilter {

    public CenterMaskFilter(Context context, String fragmentShader) {
        super(context, fragmentShader);
    }

}
