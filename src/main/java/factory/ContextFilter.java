/*
 * Plain base filter that only hands the context to AbsGlRenderer.
 */
package factory;

import android.content.Context;

import render.AbsGlRenderer;

// 基础滤镜
public class ContextFilter extends AbsGlRenderer {

    public ContextFilter(Context context) {
        super(context);
    }
}
