/*
 * Shows a list item's download status as a progress indicator, a download icon, or neither.
 * Optional XML attributes size both children in pixels, and those sizes are applied once the child
 * layout is inflated in onFinishInflate. setLoadState chooses which child is visible and ignores a
 * repeat of the current state, while setProgress feeds the indicator. The view never consumes
 * touches.
 */
package com.alnolix.midaza.widget.recycleview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.ColorInt;

import com.alnolix.midaza.databinding.ItemDownloadViewBinding;
import com.alnolix.midaza.net.cloud_storage.entity.PCloudStorageDownloadState;
import com.alnolix.midaza.utils.normal.ViewVisibilityUtils;

import midaza.bodyeditor.faceapp.R;

public class ItemDownloadView extends RelativeLayout {

    /**
     * Sizes from the view's styleable attributes, with -1 meaning the attribute was absent and the
     * inflated child keeps its own size.
     */
    public int loadingSize = -1;
    public int logoSize = -1;
    /**
     * The value -1 means no color was set, and the indicator keeps its own color.
     */
    public int indicatorColor = -1;

    public ItemDownloadView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        if (attrs != null) {
            // Indices 0 and 1 are the first two entries of the ItemDownloadView styleable; the
            // TypedArray is recycled right after reading.
            TypedArray a = context.obtainStyledAttributes(attrs, com.alnolix.midaza.R.styleable.ItemDownloadView, 0, 0);
            loadingSize = a.getDimensionPixelSize(0, -1);
            logoSize = a.getDimensionPixelSize(1, -1);
            a.recycle();
        }
    }

    public ItemDownloadViewBinding binding;

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        binding = ItemDownloadViewBinding.inflate(LayoutInflater.from(getContext()), this, true);


        // Only positive sizes are applied, and the indicator gets both its layout size and its
        // drawn size so the two match.
        if (loadingSize > 0) {
            ViewGroup.LayoutParams layoutParams = binding.downloadLoading.getLayoutParams();
            layoutParams.width = loadingSize;
            layoutParams.height = loadingSize;
            binding.downloadLoading.setLayoutParams(layoutParams);
            binding.downloadLoading.setIndicatorSize(loadingSize);
        }

        if (logoSize > 0) {
            ViewGroup.LayoutParams layoutParams = binding.downloadLogo.getLayoutParams();
            layoutParams.width = logoSize;
            layoutParams.height = logoSize;
            binding.downloadLogo.setLayoutParams(layoutParams);
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves every touch unhandled here, so the event goes back up to the
        // parent view.
        return false;
    }


    /**
     * Starts as DOWNLOAD_UNKNOWN, so a first call with that same state returns early and leaves
     * both children as they were inflated.
     */
    public PCloudStorageDownloadState loadState = PCloudStorageDownloadState.DOWNLOAD_UNKNOWN;

    public void setIndicatorColor(@ColorInt int indicatorColor) {
        this.indicatorColor = indicatorColor;
    }

    public void setLoadState(PCloudStorageDownloadState state) {
        if (loadState == state) {
            Log.d("ItemDownloadView", "mCurrentState == loadState");
            return;
        }
        loadState = state;
        switch (state) {
            case DOWNLOAD_LOADING:
                // The color is applied only when switching into the loading state, so a color set
                // while already loading appears at the next switch into it.
                if (indicatorColor != -1) {
                    binding.downloadLoading.setIndicatorColor(indicatorColor);
                }
                ViewVisibilityUtils.setVisibilityIfChanged(VISIBLE, binding.downloadLoading);
                ViewVisibilityUtils.setVisibilityIfChanged(GONE, binding.downloadLogo);
                Log.d("ItemDownloadView", " DOWNLOAD_LOADING setVisibility DOWNLOAD_LOADING");
                break;
            // Needs-load and failed look the same: indicator hidden, download icon shown.
            case DOWNLOAD_NEEDLOAD:
                ViewVisibilityUtils.setVisibilityIfChanged(GONE, binding.downloadLoading);
                ViewVisibilityUtils.setVisibilityIfChanged(VISIBLE, binding.downloadLogo);
                binding.downloadLogo.setImageResource(R.drawable.icon_download);
                Log.d("ItemDownloadView", " DOWNLOAD_NEEDLOAD setVisibility DOWNLOAD_LOADING");
                break;
            case DOWNLOAD_FAILED:
                ViewVisibilityUtils.setVisibilityIfChanged(GONE, binding.downloadLoading);
                ViewVisibilityUtils.setVisibilityIfChanged(VISIBLE, binding.downloadLogo);
                binding.downloadLogo.setImageResource(R.drawable.icon_download);
                Log.d("ItemDownloadView", " DOWNLOAD_NEEDLOAD setVisibility DOWNLOAD_LOADING");
                break;
            // Any other state, such as DOWNLOAD_UNKNOWN, hides both children.
            default:
                ViewVisibilityUtils.setVisibilityIfChanged(GONE, binding.downloadLoading);
                ViewVisibilityUtils.setVisibilityIfChanged(GONE, binding.downloadLogo);
                Log.d("ItemDownloadView", " DOWNLOAD_SUCCESS setVisibility DOWNLOAD_LOADING");
                break;
        }
        loadState = state;
        postInvalidate();
    }

    public void setProgress(int progress) {
        // A positive value switches the indicator to determinate mode, and nothing here switches
        // it back. A value of 0 therefore leaves an indeterminate indicator spinning, while 35
        // turns it into a bar at 35.
        if (progress > 0) {
            binding.downloadLoading.setIndeterminate(false);
        }
        binding.downloadLoading.setProgress(progress);
    }
}
