/*
 * Shows a favorite badge on a list item by toggling two child images according to selection, press
 * and favorite state.
 */
package com.alnolix.midaza.widget.recycleview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.alnolix.midaza.databinding.ItemFavoriteViewBinding;
import com.alnolix.midaza.utils.normal.ViewVisibilityUtils;

import midaza.bodyeditor.faceapp.R;

public class ItemFavoriteView extends RelativeLayout {


    public ItemFavoriteView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    /**
     * Both boxed flags are unboxed, so a null in either throws. Selected and pressed give the same
     * result, and isPressed is checked only when the item is not selected. A favorite with
     * isHiddenImageFreeTag false shows itemSelectedState with the favorites icon, or the white
     * variant when the item is neither selected nor pressed. Otherwise itemSelectedState is
     * hidden, and itemUnselectedState shows only while the item is selected or pressed; for
     * example (false, false, true, false) shows the white icon.
     */
    public final void updateFavoriteState(Boolean isSelected, Boolean isPressed,
                                          boolean isFavorites, boolean isHiddenImageFreeTag) {

        if (isSelected) {
            if (isFavorites && !isHiddenImageFreeTag) {
                ViewVisibilityUtils.setVisibilityIfChanged(GONE, binding.itemUnselectedState);
                // The image is set on each call because one view carries both icon variants.
                binding.itemSelectedState.setImageResource(R.drawable.icon_filter_favorites);
                ViewVisibilityUtils.setVisibilityIfChanged(VISIBLE, binding.itemSelectedState);
            } else {
                ViewVisibilityUtils.setVisibilityIfChanged(GONE, binding.itemSelectedState);
                ViewVisibilityUtils.setVisibilityIfChanged(VISIBLE, binding.itemUnselectedState);
            }
        } else if (isPressed) {
            if (isFavorites && !isHiddenImageFreeTag) {
                ViewVisibilityUtils.setVisibilityIfChanged(GONE, binding.itemUnselectedState);
                binding.itemSelectedState.setImageResource(R.drawable.icon_filter_favorites);
                ViewVisibilityUtils.setVisibilityIfChanged(VISIBLE, binding.itemSelectedState);
            } else {
                ViewVisibilityUtils.setVisibilityIfChanged(GONE, binding.itemSelectedState);
                ViewVisibilityUtils.setVisibilityIfChanged(VISIBLE, binding.itemUnselectedState);
            }
        } else {
            if (isFavorites && !isHiddenImageFreeTag) {
                ViewVisibilityUtils.setVisibilityIfChanged(GONE, binding.itemUnselectedState);
                binding.itemSelectedState.setImageResource(R.drawable.icon_filter_favorites_white);
                ViewVisibilityUtils.setVisibilityIfChanged(VISIBLE, binding.itemSelectedState);
            } else {
                ViewVisibilityUtils.setVisibilityIfChanged(GONE, binding.itemSelectedState);
                ViewVisibilityUtils.setVisibilityIfChanged(GONE, binding.itemUnselectedState);
            }
        }
    }

    /**
     * Set only in onFinishInflate, so updateFavoriteState needs the view to be inflated first.
     */
    public ItemFavoriteViewBinding binding;

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        binding = ItemFavoriteViewBinding.inflate(LayoutInflater.from(getContext()), this, true);
    }
}
