/*
 * Input-sized shader filter built from caller-supplied vertex and fragment sources; the touch-up
 * build uses it for mask 1.
 */
package app.beauty;

import android.content.Context;

import factory.InputSizeFilter;

public final class SmoothPassFilter extends InputSizeFilter {

    public SmoothPassFilter(Context context, String vertexShaderSource, String fragmentShaderSource) {
        super(context, vertexShaderSource, fragmentShaderSource);
    }
}
