/*
 * Binds filter items into a horizontal list of cards and makes each card's thumbnail. convert sets
 * the download indicator, the favorite badge, an upper-case label on a gradient and rounded
 * corners on the end cards, mirrored for right-to-left layouts. It then picks the thumbnail path
 * from the item's source and download state. Downloaded built-in or cloud items are rendered from
 * sourceBitmap by a ThumbnailTask on a one-thread executor, and a memory-cache hit skips the task.
 * Items that are not downloaded load a preview through Glide, and any other source shows
 * sourceBitmap itself. The thumbnail ImageView's tag holds the current key or task, so a rebind
 * can cancel a task started for another item.
 */
package com.alnolix.midaza.widget.recycleview.adapter;

import messages.MessageBuilder;

import bitmapcache.BitmapCacheManager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import viewutils.FontUtils;
import viewutils.LayoutUtils;
import viewutils.ViewUtils;

import kotlin.jvm.internal.Intrinsics;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alnolix.midaza.net.cloud_storage.entity.PCloudStorageDownloadState;
import com.alnolix.midaza.net.cloud_storage.entity.PCloudStorageFileFrom;
import com.alnolix.midaza.widget.recycleview.FilterItemCustomView;
import com.alnolix.midaza.widget.recycleview.ItemDownloadView;
import com.alnolix.midaza.widget.recycleview.ItemFavoriteView;
import com.alnolix.midaza.widget.recycleview.adapter.base.XBaseAdapter;
import com.alnolix.midaza.widget.recycleview.adapter.base.XBaseViewHolder;
import com.alnolix.midaza.widget.widget_imageview.RoundedImageView;

import items.FilterItem;

import thumbnail.ThumbnailTask;

import utils.AsyncTaskCompat;
import app.graphics.overlay.BitmapUtils;
import logging.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.ReentrantLock;

import options.ThumbnailOptions;

import midaza.bodyeditor.faceapp.R;

import adapterhelpers.ThumbnailTarget;

import memorycache.MemoryCache;

import thumbstore.ThumbnailStore;

import textutils.StringUtils;

public final class ImageFilterAdapter extends XBaseAdapter {
    /**
     * Starts empty and is prepended to each item's key as keyPrefix + "_" + id + "_" + path, so
     * with an empty prefix, id 3 and path p the key is "_3_p". The key is used both for the memory
     * cache and for matching tasks.
     */
    public String keyPrefix;
    /**
     * One lock shared by every ThumbnailTask this adapter creates.
     */
    public final ReentrantLock thumbLock;
    /**
     * Handed unchanged to every ThumbnailTask that generateThumb creates.
     */
    public ThumbnailStore thumbCache;
    /**
     * Raw list of started thumbnail tasks. generateThumb adds each task, convert removes one when
     * it cancels it, and the list is also passed into each task.
     */
    public ArrayList pendingTasks;
    /**
     * The pool has a single thread, so thumbnail tasks run one at a time in the order they were
     * submitted.
     */
    public ExecutorService executor;
    /**
     * The image that filter thumbnails are made from. generateThumb does nothing while it is not
     * valid, and items with a source outside the mapped ones display it directly.
     */
    public Bitmap sourceBitmap;
    /**
     * While true, generateThumb logs and returns before touching caches or starting a task.
     */
    public boolean removing;
    /**
     * Read once in the constructor, so corner mirroring follows the layout direction in effect
     * when the adapter was created.
     */
    public boolean isRtl;


    public ImageFilterAdapter(Context context) {
        super(context);
        thumbLock = new ReentrantLock();
        ExecutorService threadPool = Executors.newFixedThreadPool(1, AsyncTaskCompat.THREAD_FACTORY);
        Intrinsics.checkNotNullExpressionValue(threadPool, "createExecutorService(...)");
        executor = threadPool;
        pendingTasks = new ArrayList<>();
        keyPrefix = "";
        isRtl = !LayoutUtils.isLtr();
    }

    /**
     * Fills imageView with a cached thumbnail under cacheKey, or starts a background ThumbnailTask
     * that renders sourceBitmap with the filter file at the item's path. It returns without effect
     * when sourceBitmap is invalid or removing is set.
     */
    public final void generateThumb(FilterItem filterItem, int resourceType, String cacheKey, ImageView imageView) {
        if (BitmapUtils.isValid(sourceBitmap)) {
            if (removing) {
                Logger.log(6, "ImageFilterAdapter", " isRemoving skip generateThumb");
                return;
            }
            String path = filterItem.getPath();
            if (!new File(path).exists()) {
                StringBuilder sb = MessageBuilder.create(" call generateThumb but currentLookupPath ");
                sb.append(path);
                sb.append(" not exists skip localType: ");
                sb.append(resourceType);
                Logger.log(6, "ImageFilterAdapter", sb.toString());
                // A missing file stops generation only for non-built-in items. Type 0 (built-in)
                // goes on to the cache lookup and task anyway.
                if (resourceType != 0) {
                    return;
                }
            } else {
                StringBuilder sb = MessageBuilder.create(" call generateThumb currentLookupPath ");
                sb.append(path);
                sb.append(" exists");
                Logger.log(6, "ImageFilterAdapter", sb.toString());
            }
            // A valid cached bitmap is shown at once and no task is started.
            BitmapDrawable bitmapFromMemCache = BitmapCacheManager.getInstance().get(cacheKey);
            if (bitmapFromMemCache != null) {
                Bitmap bitmap = bitmapFromMemCache.getBitmap();
                if (BitmapUtils.isValid(bitmap)) {
                    imageView.setImageBitmap(bitmap);
                    return;
                }
                // A cached entry whose bitmap is no longer valid is evicted, so the fresh render
                // can take this key.
                MemoryCache memoryCache = BitmapCacheManager.getInstance().memoryCache;
                if (memoryCache != null) {
                    memoryCache.remove(cacheKey);
                }
            }
            ThumbnailOptions photoEditOptions = new ThumbnailOptions();
            photoEditOptions.filePath = filterItem.getPath();
            photoEditOptions.localType = resourceType;
            photoEditOptions.cacheEnabled = true;
            AsyncTaskCompat<Void, Void, Bitmap> thumbnailTask = new ThumbnailTask(sourceBitmap, photoEditOptions, thumbLock, thumbCache, cacheKey, imageView, pendingTasks);
            // The tag is set before the task starts, so the next convert on this view can find the
            // task and compare its key.
            imageView.setTag(thumbnailTask);
            thumbnailTask.executeOn(executor, new Void[0]);
            pendingTasks.add(thumbnailTask);
        }
    }

    /**
     * Every position uses the same item layout.
     */
    @Override
    public final int getLayoutResId(int n) {
        return R.layout.item_filter;
    }

    /**
     * Binds one FilterItem into a reused card, resetting every visual property it sets, so nothing
     * from the card's previous item survives. The thumbnail is requested last, after any stale
     * task on the view has been cancelled.
     */
    @Override
    public final void convert(BaseViewHolder baseViewHolder, Object obj) {
        XBaseViewHolder helper = (XBaseViewHolder) baseViewHolder;
        FilterItem item = (FilterItem) obj;
        Intrinsics.checkNotNullParameter(helper, "helper");
        Intrinsics.checkNotNullParameter(item, "item");
        // The padding comes from the item's lazily computed value.
        helper.setPaddingRelative(R.id.item_filter_container, (int[]) item.paddingLazy.getValue());
        View view = helper.getView(R.id.download_view);
        Intrinsics.checkNotNullExpressionValue(view, "getView(...)");
        ItemDownloadView downloadImageView = (ItemDownloadView) view;
        downloadImageView.setLoadState(item.getLoadState());
        View view2 = helper.getView(R.id.favorite_view);
        Intrinsics.checkNotNullExpressionValue(view2, "getView(...)");
        ItemFavoriteView favoriteImageView = (ItemFavoriteView) view2;
        int visibility;
        // Badge rules: an UNKNOWN source hides both state icons but keeps the container visible (0
        // is View.VISIBLE). A downloaded item flagged as cloud or local favorite shows the
        // favorites icon when favorite and not pinned, otherwise the unselected icon. An unflagged
        // downloaded item shows the white icon in that case and nothing otherwise. Any item not
        // yet downloaded hides the whole view (8 is View.GONE).
        if (item.getSource() == PCloudStorageFileFrom.UNKNOWN) {
            ViewUtils.setVisibility(favoriteImageView.binding.itemSelectedState, 8);
            ViewUtils.setVisibility(favoriteImageView.binding.itemUnselectedState, 8);
            visibility = 0;
            favoriteImageView.setVisibility(visibility);
        } else if (item.getLoadState() == PCloudStorageDownloadState.DOWNLOAD_SUCCESS) {
            Boolean isFavoriteCloud = item.isFavoriteCloud();
            Boolean isFavoriteLocal = item.isFavoriteLocal();
            boolean isFavorite = item.favorite;
            boolean isPinned = item.pinned;
            if (isFavoriteCloud) {
                if (isFavorite && !isPinned) {
                    ViewUtils.setVisibility(favoriteImageView.binding.itemUnselectedState, 8);
                    favoriteImageView.binding.itemSelectedState.setImageResource(R.drawable.icon_filter_favorites);
                    ViewUtils.setVisibility(favoriteImageView.binding.itemSelectedState, 0);
                } else {
                    ViewUtils.setVisibility(favoriteImageView.binding.itemSelectedState, 8);
                    ViewUtils.setVisibility(favoriteImageView.binding.itemUnselectedState, 0);
                }
            } else if (isFavoriteLocal) {
                if (isFavorite && !isPinned) {
                    ViewUtils.setVisibility(favoriteImageView.binding.itemUnselectedState, 8);
                    favoriteImageView.binding.itemSelectedState.setImageResource(R.drawable.icon_filter_favorites);
                    ViewUtils.setVisibility(favoriteImageView.binding.itemSelectedState, 0);
                } else {
                    ViewUtils.setVisibility(favoriteImageView.binding.itemSelectedState, 8);
                    ViewUtils.setVisibility(favoriteImageView.binding.itemUnselectedState, 0);
                }
            } else if (isFavorite && !isPinned) {
                ViewUtils.setVisibility(favoriteImageView.binding.itemUnselectedState, 8);
                favoriteImageView.binding.itemSelectedState.setImageResource(R.drawable.icon_filter_favorites_white);
                ViewUtils.setVisibility(favoriteImageView.binding.itemSelectedState, 0);
            } else {
                ViewUtils.setVisibility(favoriteImageView.binding.itemSelectedState, 8);
                ViewUtils.setVisibility(favoriteImageView.binding.itemUnselectedState, 8);
            }
            visibility = 0;
            favoriteImageView.setVisibility(visibility);
        } else {
            visibility = 8;
            favoriteImageView.setVisibility(visibility);
        }
        View view3 = helper.getView(R.id.filter_item_view);
        Intrinsics.checkNotNullExpressionValue(view3, "getView(...)");
        FilterItemCustomView filterItemCustomView = (FilterItemCustomView) view3;
        ImageView thumbImageView = filterItemCustomView.getThumbImageView();
        boolean isFavorite = item.favorite;
        boolean isPinned = item.pinned;
        filterItemCustomView.favorite = isFavorite;
        filterItemCustomView.pinned = isPinned;
        String displayName = item.getDisplayName();
        String label;
        // The label is the display name in upper case, and empty when the name is empty or
        // upper-casing throws.
        if (!TextUtils.isEmpty(displayName)) {
            try {
                label = displayName.toUpperCase();
            } catch (Exception exp) {
                exp.printStackTrace();
                label = "";
            }
        } else {
            label = "";
        }
        if (label != null) {
            filterItemCustomView.binding.itemAbbr.setText(label);
            FontUtils.applyFont(filterItemCustomView.binding.itemAbbr);
        }
        boolean isLeading = item.isLeading();
        boolean isTrailing = item.isTrailing();
        boolean isRtl = this.isRtl;
        boolean isSingle = isLeading && isTrailing;
        // All corners are zeroed first so a recycled card does not keep rounding from its previous
        // item; middle items stay square.
        filterItemCustomView.binding.itemThumb.setCornerRadius(0.0F, 0.0F, 0.0F, 0.0F);
        int cornerRadius = filterItemCustomView.cornerRadius;
        // Round the thumbnail's outer corners on edge items, mirrored for RTL layouts
        if (isRtl) {
            if (isSingle) {
                RoundedImageView itemThumb = filterItemCustomView.binding.itemThumb;
                float radius = cornerRadius;
                // A lone item, both leading and trailing, gets the radius in the first two
                // arguments. A leading or trailing item gets it in one argument, and the two swap
                // under RTL. With cornerRadius 12, a leading item gives (12,0,0,0) in LTR and
                // (0,12,0,0) in RTL.
                itemThumb.setCornerRadius(radius, radius, 0.0F, 0.0F);
            } else if (isLeading) {
                filterItemCustomView.binding.itemThumb.setCornerRadius(0.0F, cornerRadius, 0.0F, 0.0F);
            } else if (isTrailing) {
                filterItemCustomView.binding.itemThumb.setCornerRadius(cornerRadius, 0.0F, 0.0F, 0.0F);
            }
        } else if (isSingle) {
            RoundedImageView itemThumb = filterItemCustomView.binding.itemThumb;
            float radius = cornerRadius;
            itemThumb.setCornerRadius(radius, radius, 0.0F, 0.0F);
        } else if (isLeading) {
            filterItemCustomView.binding.itemThumb.setCornerRadius(cornerRadius, 0.0F, 0.0F, 0.0F);
        } else if (isTrailing) {
            filterItemCustomView.binding.itemThumb.setCornerRadius(0.0F, cornerRadius, 0.0F, 0.0F);
        }
        boolean isLeading2 = item.isLeading();
        boolean isTrailing2 = item.isTrailing();
        boolean isRtl2 = this.isRtl;
        int[] gradientColors = (int[]) item.gradientLazy.getValue();
        boolean isSingle2 = isLeading2 && isTrailing2;
        // The label's gradient runs left to right through the item's lazily computed colors.
        GradientDrawable background = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, gradientColors);
        int cornerRadius2 = filterItemCustomView.cornerRadius;
        float radius2 = cornerRadius2;
        // Same edge rounding for the label background, on its bottom corners
        float[] radii = new float[8];
        // setCornerRadii takes x/y pairs for top-left, top-right, bottom-right and bottom-left, so
        // indices 4–5 are bottom-right and 6–7 bottom-left. In LTR a leading item rounds
        // bottom-left and a trailing item bottom-right, swapped under RTL. A middle item keeps the
        // all-zero array.
        if (isRtl2) {
            if (isSingle2) {
                radii = new float[]{0.0F, 0.0F, 0.0F, 0.0F, radius2, radius2, radius2, radius2};
            } else if (isLeading2) {
                radii = new float[]{0.0F, 0.0F, 0.0F, 0.0F, radius2, radius2, 0.0F, 0.0F};
            } else if (isTrailing2) {
                radii = new float[]{0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, radius2, radius2};
            }
        } else if (isSingle2) {
            radii = new float[]{0.0F, 0.0F, 0.0F, 0.0F, radius2, radius2, radius2, radius2};
        } else if (isLeading2) {
            radii = new float[]{0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, radius2, radius2};
        } else if (isTrailing2) {
            radii = new float[]{0.0F, 0.0F, 0.0F, 0.0F, radius2, radius2, 0.0F, 0.0F};
        }
        background.setCornerRadii(radii);
        filterItemCustomView.binding.itemAbbr.setBackgroundDrawable(background);
        // UNKNOWN items replace the label with the localized "original" string in sentence case,
        // so "ORIGINAL" becomes "Original". If that conversion throws, the label is set empty.
        if (item.getSource() == PCloudStorageFileFrom.UNKNOWN) {
            boolean isLeading3 = item.isLeading();
            boolean isTrailing3 = item.isTrailing();
            boolean isRtl3 = this.isRtl;
            filterItemCustomView.setCorners(isLeading3, isTrailing3, isRtl3);
            String originString = mContext.getString(R.string.filter_original);
            String originString2 = "";
            if (!TextUtils.isEmpty(originString)) {
                try {
                    originString2 = originString.substring(0, 1).toUpperCase() + originString.substring(1, originString.length()).toLowerCase();
                } catch (Exception exp) {
                    exp.printStackTrace();
                }
            }
            if (originString2 != null) {
                filterItemCustomView.binding.itemAbbr.setText(originString2);
                FontUtils.applyFont(filterItemCustomView.binding.itemAbbr);
            }
        } else {
            boolean isLeading4 = item.isLeading();
            boolean isTrailing4 = item.isTrailing();
            boolean isRtl4 = this.isRtl;
            filterItemCustomView.setCorners(isLeading4, isTrailing4, isRtl4);
        }
        // This key identifies the thumbnail for this prefix, item id and path. It is compared with
        // a running task's key and used as the cache key.
        String itemKey = keyPrefix + "_" + item.getId() + "_" + item.getPath();
        Intrinsics.checkNotNull(thumbImageView);
        Object tag = thumbImageView.getTag();
        // The tag is either a ThumbnailTask from an earlier bind or a key string. Only a task is
        // checked, and it is cancelled and dropped from pendingTasks when it was started for a
        // different key. A task for the same key keeps running.
        ThumbnailTask tmp = tag instanceof ThumbnailTask ? (ThumbnailTask) tag : null;
        if (tmp != null) {
            String key = tmp.key;
            Intrinsics.checkNotNullExpressionValue(key, "mKey");
            if (!StringUtils.isSameKey(key, itemKey)) {
                tmp.task.cancel(true);
                pendingTasks.remove(tmp);
            }
        }
        // The tag now holds this item's key; generateThumb replaces it with the new task if it
        // starts one.
        thumbImageView.setTag(itemKey);
        PCloudStorageFileFrom source = item.getSource();
        // BUILT_IN maps to 0 and CLOUD or USER_BEHAVIOR to 1. Every other source, UNKNOWN
        // included, stays -1 and shows sourceBitmap.
        int resourceType = -1;
        switch (source) {
            case BUILT_IN:
                resourceType = 0;
                break;
            case CLOUD:
            case USER_BEHAVIOR:
                resourceType = 1;
                break;
        }
        String path;
        if (resourceType != -1) {
            if (resourceType == 0) {
                if (item.getLoadState() == PCloudStorageDownloadState.DOWNLOAD_SUCCESS) {
                    generateThumb(item, resourceType, itemKey, thumbImageView);
                } else {
                    path = (String) item.assetNameLazy.getValue();
                    Intrinsics.checkNotNullParameter(path, "assetName");
                    // A built-in item that is not downloaded loads its preview from the app's
                    // assets folder by asset name. The load is made only on the main thread, so a
                    // bind off that thread leaves the view unchanged.
                    if (Intrinsics.areEqual(Looper.myLooper(), Looper.getMainLooper())) {
                        RequestBuilder requestBuilder = Glide.with(thumbImageView.getContext()).load("file:///android_asset/" + path);
                        ((RequestBuilder) requestBuilder.placeholder(R.drawable.icon_place_holder)).into(thumbImageView);
                    }
                }
            } else if (resourceType == 1) {
                if (item.getLoadState() == PCloudStorageDownloadState.DOWNLOAD_SUCCESS) {
                    generateThumb(item, resourceType, itemKey, thumbImageView);
                } else {
                    path = (String) item.assetNameLazy.getValue();
                    // A cloud item that is not downloaded passes its asset name straight to Glide
                    // as the model. The result goes into a ThumbnailTarget that carries this
                    // item's key.
                    RequestBuilder requestBuilder2 = Glide.with(mContext).load(path);
                    RequestBuilder<Drawable> glideRequest = (RequestBuilder) requestBuilder2.placeholder(R.drawable.icon_place_holder);
                    ThumbnailTarget thumbnailTarget = new ThumbnailTarget(thumbImageView, itemKey);
                    glideRequest.into(thumbnailTarget);
                }
            }
        } else {
            thumbImageView.setImageBitmap(sourceBitmap);
        }
    }
    

    /**
     * Clears any Glide request on the recycled card's thumbnail, so a pending load does not land
     * on the view after it is reused.
     */
    @Override
    public final void onViewRecycled(RecyclerView.ViewHolder viewHolder) {
        XBaseViewHolder holder = (XBaseViewHolder) viewHolder;
        Intrinsics.checkNotNullParameter(holder, "holder");
        super.onViewRecycled(holder);
        View view = holder.getView(R.id.filter_item_view);
        Intrinsics.checkNotNullExpressionValue(view, "getView(...)");
        ImageView itemView = ((FilterItemCustomView) view).getThumbImageView();
        RequestManager requestManager = Glide.with(holder.itemView.getContext());
        Objects.requireNonNull(requestManager);
        requestManager.clear(itemView);
    }


}
