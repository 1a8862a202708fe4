/*
 * Holds a context and an empty HashMap set at construction, plus quad coordinate buffers and a
 * blur filter that callers assign later.
 */
package app.filter3;

import android.content.Context;

import factory.BlurFilter;

import java.nio.FloatBuffer;
import java.util.HashMap;

public final class BufferHolder {

    public final Context context;
    public final HashMap cache;
    public FloatBuffer texCoordBuffer;
    public FloatBuffer vertexBuffer;
    public BlurFilter blurFilter;

    public BufferHolder(Context context) {
        this.cache = new HashMap();
        this.context = context;
    }
}
