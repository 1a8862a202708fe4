/*
 * View holder whose overridden setters return this for chaining. setAlpha and setGone look the
 * view up themselves and silently skip ids that have no view.
 */
package com.alnolix.midaza.widget.recycleview.adapter2;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseViewHolder;

/**
 * <p>1.ImageView SetAlpha</p>
 * <p>2.setText</p>
 * <p>3.setGone</p>
 * <p>4.setImageDrawable</p>
 */
public class XBaseViewHolder extends BaseViewHolder {

    /**
     * Inflates with the parent so layout params resolve, but does not attach the row, because
     * RecyclerView adds it later.
     */
    public XBaseViewHolder(ViewGroup parent, int layoutResId) {
        super(LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false));
    }

    public XBaseViewHolder(View view) {
        super(view);
    }

    /**
     * @param alpha 0.0-1.0
     */
    @Override
    public final BaseViewHolder setAlpha(int viewId, float alpha) {
        View v = getView(viewId);
        if (v != null) {
            // alpha is passed through unchecked: 0.0 is fully transparent and 1.0 is opaque.
            v.setAlpha(alpha);
        }
        return this;
    }

    @Override
    public final BaseViewHolder setText(int viewId, CharSequence value) {
        super.setText(viewId, value);
        return this;
    }

    @Override
    public final BaseViewHolder setText(int viewId, int strId) {
        super.setText(viewId, strId);
        return this;
    }

    @Override
    public final BaseViewHolder setImageDrawable(int viewId, Drawable drawable) {
        super.setImageDrawable(viewId, drawable);
        return this;
    }

    @Override
    public final BaseViewHolder setGone(int viewId, boolean visible) {
        View view = getView(viewId);
        if (view != null) {
            // false gives GONE, not INVISIBLE, so the view also frees its space.
            int newV = visible ? View.VISIBLE : View.GONE;
            final int visibility = view.getVisibility();
            // Writes only on a change, so repeated binds with the same flag leave visibility
            // untouched.
            if (visibility != newV) {
                view.setVisibility(newV);
            }
        }
        return this;
    }

}
