/*
 * Lays out one item of a row whose outer ends are rounded as a group. The item has a thumbnail
 * with rounded top corners, an itemAbbr area with a gradient and rounded bottom corners, and a
 * dark overlay with rounded top corners that appears only when the item is flagged as selected.
 * Each update method takes whether the item is first, last or both, plus whether layout runs right
 * to left, and picks which outer corners to round; in right-to-left layouts the first item rounds
 * its right side. The two GradientDrawable fields are reused on every call, and binding exists
 * only after onFinishInflate, so updates must come after inflation.
 */
package com.alnolix.midaza.widget.recycleview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;

import androidx.annotation.ColorInt;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alnolix.midaza.databinding.LayoutFilterItemViewBinding;

import midaza.bodyeditor.faceapp.R;

public class FilterItemCustomView extends ConstraintLayout {
    public FilterItemCustomView(Context context, AttributeSet attrs) {
        super(context, attrs, 0, 0);
    }

    /**
     * Pixel radius from the filter_item_corner_radius dimension, read once in the initializer;
     * every nonzero corner in the three update methods uses this single value.
     */
    public final int cornerRadius;
    /**
     * Reused by updateAbbrBackground, which overwrites its colors and radii on each call, so a
     * recycled view never keeps the shape from an earlier position.
     */
    public final GradientDrawable abbrBackground = new GradientDrawable();
    public final GradientDrawable maskBackground = new GradientDrawable();
    /**
     * Only updateMaskBackground reads these flags, and nothing in this class sets them, so the
     * caller has to.
     */
    public boolean firstSelected;
    public boolean lastSelected;
    public final int maskColor;
    public LayoutFilterItemViewBinding binding;

    {
        // The initializer runs after the superclass constructor, so getContext() is already usable
        // for resolving the dimension below.
        maskColor = Color.parseColor("#88000000");
        getContext().getColor(R.color.transparent);
        cornerRadius = getContext().getResources().getDimensionPixelSize(R.dimen.filter_item_corner_radius);
    }


    public final void updateThumbCorners(boolean isFirst, boolean isLast, boolean isRTL) {
        boolean isFirstAndLast = isFirst && isLast;
        // Reset first so an item that is neither first nor last ends up square, even if the view
        // was rounded for an earlier position.
        binding.itemThumb.setCornerRadius(0, 0, 0, 0);

        // Only the first two arguments are ever nonzero, and RTL swaps them: with cornerRadius 12,
        // a first item gets (12, 0, 0, 0) left to right but (0, 12, 0, 0) right to left.
        if (isRTL) {
            if (isFirstAndLast) {
                binding.itemThumb.setCornerRadius(cornerRadius, cornerRadius, 0, 0);
            } else if (isFirst) {
                binding.itemThumb.setCornerRadius(0, cornerRadius, 0, 0);
            } else if (isLast) {
                binding.itemThumb.setCornerRadius(cornerRadius, 0, 0, 0);
            }
        } else {
            if (isFirstAndLast) {
                binding.itemThumb.setCornerRadius(cornerRadius, cornerRadius, 0, 0);
            } else if (isFirst) {
                binding.itemThumb.setCornerRadius(cornerRadius, 0, 0, 0);
            } else if (isLast) {
                binding.itemThumb.setCornerRadius(0, cornerRadius, 0, 0);
            }
        }
    }

    public final void updateAbbrBackground(boolean isFirst, boolean isLast, boolean isRTL, @ColorInt int[] color) {
        boolean isFirstAndLast = isFirst && isLast;
        abbrBackground.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        // The colors are painted left to right whatever the isRTL value is; only the corner choice
        // mirrors.
        abbrBackground.setColors(color);

        // GradientDrawable reads eight values as x/y pairs for top-left, top-right, bottom-right
        // and bottom-left, and only the bottom pairs are set here. With cornerRadius 12 and LTR, a
        // first item gets {0,0,0,0,0,0,12,12}, rounding only bottom-left; a middle item keeps all
        // zeros and stays square.
        float[] radii = new float[8];
        if (isRTL) {
            if (isFirstAndLast) {
                radii = new float[]{0, 0, 0, 0, cornerRadius, cornerRadius, cornerRadius, cornerRadius};
            } else if (isFirst) {
                radii = new float[]{0, 0, 0, 0, cornerRadius, cornerRadius, 0, 0};
            } else if (isLast) {
                radii = new float[]{0, 0, 0, 0, 0, 0, cornerRadius, cornerRadius};
            }
        } else {
            if (isFirstAndLast) {
                radii = new float[]{0, 0, 0, 0, cornerRadius, cornerRadius, cornerRadius, cornerRadius};
            } else if (isFirst) {
                radii = new float[]{0, 0, 0, 0, 0, 0, cornerRadius, cornerRadius};
            } else if (isLast) {
                radii = new float[]{0, 0, 0, 0, cornerRadius, cornerRadius, 0, 0};
            }
        }

        abbrBackground.setCornerRadii(radii);
        binding.itemAbbr.setBackgroundDrawable(abbrBackground);
    }

    public final void updateMaskBackground(boolean isFirst, boolean isLast, boolean isRTL) {
        // Reads lastSelected and firstSelected, so callers must set those fields first. Hidden items
        // return early and leave maskBackground unchanged.
        if (!lastSelected && !firstSelected) {
            binding.itemMask.setVisibility(GONE);
            return;
        }
        boolean isFirstAndLast = isFirst && isLast;
        maskBackground.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        maskBackground.setColor(maskColor);

        // The mask rounds the top pairs instead, matching the thumbnail: an LTR first item gets
        // {12,12,0,0,0,0,0,0} for top-left, and an RTL first item gets top-right.
        float[] radii = new float[8];
        if (isRTL) {
            if (isFirstAndLast) {
                radii = new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0, 0, 0, 0};
            } else if (isFirst) {
                radii = new float[]{0, 0, cornerRadius, cornerRadius, 0, 0, 0, 0};
            } else if (isLast) {
                radii = new float[]{cornerRadius, cornerRadius, 0, 0, 0, 0, 0, 0};
            }
        } else {
            if (isFirstAndLast) {
                radii = new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0, 0, 0, 0};
            } else if (isFirst) {
                radii = new float[]{cornerRadius, cornerRadius, 0, 0, 0, 0, 0, 0};
            } else if (isLast) {
                radii = new float[]{0, 0, cornerRadius, cornerRadius, 0, 0, 0, 0};
            }
        }

        maskBackground.setCornerRadii(radii);
        binding.itemMask.setBackgroundDrawable(maskBackground);
        // Shown only after the new shape is applied, since the early return above may have left
        // the mask GONE.
        binding.itemMask.setVisibility(VISIBLE);
    }

    public ImageView getThumbImageView() {
        return binding.itemThumb;
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        // Inflated with attachToParent true, so the layout's children are added inside this view;
        // binding stays null until this runs.
        binding = LayoutFilterItemViewBinding.inflate(LayoutInflater.from(getContext()), this, true);
    }

}
