/*
 * Shows and hides one child of a vertical LinearLayout, the view with id expandLayout. setExpanded
 * either switches the child's visibility at once or animates its height layout parameter, from 0
 * to its measured height or from its current height to 0. Afterwards it puts the original height
 * parameter back and sets the final visibility. While an animation runs, the animating flag makes
 * further setExpanded calls return without effect. After each completed change, notifyChanged
 * reports the new state and, when the child was opened, asks the listener to scroll this layout
 * into view.
 */
package com.alnolix.midaza.widget.expandableLayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import midaza.bodyeditor.faceapp.R;

/**
 * A vertical row whose part with id expandLayout opens and closes (300 ms when animated). It
 * starts closed and tells its listener after each change.
 */
public class ExpandableLayout extends LinearLayout {

    public interface OnExpandListener {
        void onExpandChanged(ExpandableLayout layout, boolean isExpanded);

        /** Called after opening, so the list can scroll the opened row into view. */
        void onScrollToView(View v);
    }

    private boolean expanded;
    private boolean animating;
    private OnExpandListener listener;

    public ExpandableLayout(Context context) {
        this(context, null);
    }

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        View content = getContent();
        // Hidden right after inflation so the layout starts closed, matching expanded being false.
        if (content != null) content.setVisibility(GONE);
    }

    private View getContent() {
        return findViewById(R.id.expandLayout);
    }

    public void setOnExpandListener(OnExpandListener listener) {
        this.listener = listener;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public boolean isAnimating() {
        return animating;
    }

    public void setExpanded(final boolean expand, boolean animate) {
        // Requests for the state already held, and any request made during an animation, are
        // dropped rather than queued.
        if (expand == expanded || animating) return;
        expanded = expand;
        final View content = getContent();
        // Falls back to an instant switch when there is no separate content view, when no
        // animation was asked for, or before the first layout, when the width is still 0 and the
        // content can't be measured against it.
        if (content == null || content == this || !animate || getWidth() == 0) {
            if (content != null && content != this) content.setVisibility(expand ? VISIBLE : GONE);
            notifyChanged();
            return;
        }
        // The content is GONE and has no height yet, so it is measured at up to this layout's
        // width with unlimited height. The result is the height to grow to.
        content.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int full = content.getMeasuredHeight();
        final ViewGroup.LayoutParams params = content.getLayoutParams();
        // Kept so the content gets its own height setting, such as WRAP_CONTENT, back after the
        // animation instead of being left at a fixed pixel value.
        final int restoreHeight = params.height;
        ValueAnimator animator = expand ? ValueAnimator.ofInt(0, full) : ValueAnimator.ofInt(content.getHeight(), 0);
        animator.setDuration(300);
        animator.addUpdateListener(a -> {
            params.height = (Integer) a.getAnimatedValue();
            content.setLayoutParams(params);
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
                params.height = restoreHeight;
                content.setLayoutParams(params);
                content.setVisibility(expand ? VISIBLE : GONE);
                notifyChanged();
            }
        });
        animating = true;
        // The starting height is set before the view is made visible, so opening content doesn't
        // show at full height for one frame before the animation begins.
        params.height = expand ? 0 : content.getHeight();
        content.setLayoutParams(params);
        content.setVisibility(VISIBLE);
        animator.start();
    }

    private void notifyChanged() {
        if (listener == null) return;
        listener.onExpandChanged(this, expanded);
        if (expanded) listener.onScrollToView(this);
    }
}
