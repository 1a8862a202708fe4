/*
 * Adds no behaviour of its own and passes the context and filter name straight to EffectFilter.
 */
package com.jalralin.process.photographics.filter.cutout.line;

import android.content.Context;

import factory.EffectFilter;

public final class CutoutLineFilter extends EffectFilter {

    public CutoutLineFilter(Context context, String filterName) {
        super(context, filterName);
    }

}
