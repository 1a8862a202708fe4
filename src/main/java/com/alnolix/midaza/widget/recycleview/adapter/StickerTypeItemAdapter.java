/*
 * Binds sticker packages into cells with a rounded cover, a localized title and a download
 * indicator. The indicator state comes from the DownloadManager singleton: a progress entry means
 * loading, otherwise a missing downloaded file means the package still needs downloading,
 * otherwise it is done. convertPayloads reruns only the download part when a "progress" payload
 * arrives, so progress ticks do not reload the cover or title. Clicks on the download view are
 * routed through the base adapter's child-click listener.
 */
package com.alnolix.midaza.widget.recycleview.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alnolix.midaza.net.cloud_storage.entity.PCloudStorageDownloadState;
import com.alnolix.midaza.widget.recycleview.ItemDownloadView;
import com.alnolix.midaza.widget.recycleview.adapter.base.XBaseViewHolder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;


import i5.DensityUtils;
import i5.DownloadChecks;
import app.image.LanguageUtils;

import if_.CollectionUtils;
import if_.EmptyList;

import java.util.Collection;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners;


import midaza.bodyeditor.faceapp.R;

import q8.LocaleUtils;

import t7.LocalizedName;
import t7.StickerPackageInfo;
import t7.StickerStyleInfo;

import v7.DownloadManager;

import x8.LocaleManager;

import kotlin.text.Regex;

public final class StickerTypeItemAdapter extends BaseQuickAdapter<StickerPackageInfo, XBaseViewHolder> {
    public StickerStyleInfo stickerType;
    public String language;
    /**
     * 6dp in pixels, used by both the cover request and its thumbnail.
     */
    public float cornerRadius;

    public StickerTypeItemAdapter(Context context) {
        super(R.layout.item_sticker_type_layout);
        mContext = context;
        language = LocaleManager.getLocale(mContext).getLanguage();
        Locale locale = LocaleUtils.getLocale(mContext);
        if (LanguageUtils.isChinese(language)) {
            if ("TW".equals(locale.getCountry())) {
                language = "zh-Hant";
            }
        }
        cornerRadius = DensityUtils.dpToPx(mContext, 6.0F);
    }

    /**
     * Reads the state afresh from DownloadManager on every call, so it can be invoked for a full
     * bind and for a payload-only refresh.
     */
    public final void updateDownloadState(XBaseViewHolder helper, StickerPackageInfo stickerPackage) {
        ItemDownloadView downloadView = (ItemDownloadView) helper.getView(R.id.download_view);

        DownloadManager.Companion mCompanion = DownloadManager.companion;
        // a package with a progress entry is still downloading
        PCloudStorageDownloadState loadState = mCompanion.getInstance().taskManager.progressCache.progressMap.get(stickerPackage.packageId) != null ? PCloudStorageDownloadState.DOWNLOAD_LOADING : (!DownloadChecks.isPresent(mCompanion.getInstance().getDownloadedFile(stickerPackage)) ? PCloudStorageDownloadState.DOWNLOAD_NEEDLOAD : PCloudStorageDownloadState.DOWNLOAD_SUCCESS);
        downloadView.setLoadState(loadState);
        // Only finished packages hide the indicator; packages that are loading or still need
        // downloading show it.
        if (loadState == PCloudStorageDownloadState.DOWNLOAD_SUCCESS) {
            downloadView.setVisibility(View.GONE);
        } else {
            downloadView.setVisibility(View.VISIBLE);
        }
        if (loadState == PCloudStorageDownloadState.DOWNLOAD_LOADING) {
            // The map is read a second time, and setProgress is skipped if that lookup returns
            // null.
            Integer curProgress = mCompanion.getInstance().taskManager.progressCache.progressMap.get(stickerPackage.packageId);
            if (curProgress != null) {
                downloadView.setProgress(curProgress);
            }
        }
    }

    @Override
    public final void convert(XBaseViewHolder holder, @Nullable StickerPackageInfo stickerPackage) {
        // Registered before the null check, so every holder's download view reports clicks through
        // the adapter.
        holder.addOnClickListener(R.id.download_view);
        if (stickerPackage != null) {
            String urlPath = stickerPackage.coverUrl;
            Glide.with(mContext)
                    .load(urlPath)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .thumbnail(Glide.with(mContext).load(R.drawable.cover_logo).transform(new CenterCrop(), new GranularRoundedCorners(cornerRadius, cornerRadius, cornerRadius, cornerRadius)))
                    .transform(new CenterCrop(), new GranularRoundedCorners(cornerRadius, cornerRadius, cornerRadius, cornerRadius))
                    .into((ImageView) holder.getView(R.id.cover));

            updateDownloadState(holder, stickerPackage);

            LocalizedName localizedName = stickerPackage.getLocalizedName(language);
            // Decides the title's line limit: one line for a single word, otherwise two.
            boolean singleWord = false;
            if (localizedName != null) {
                // Splits on runs of whitespace: "Cute  Cats" gives ["Cute","Cats"], and leading
                // whitespace yields an empty first part.
                List<String> parts = new Regex("\\s+").split(localizedName.name);
                // drop trailing empty parts
                Collection words = EmptyList.INSTANCE;
                // Scans back to the last non-empty part and keeps the prefix through it. "Cats "
                // splits to ["Cats",""], the scan stops at index 0, nextIndex() is 0, and take
                // keeps one part.
                if (!parts.isEmpty()) {
                    ListIterator<String> iterator = parts.listIterator(parts.size());
                    while (iterator.hasPrevious()) {
                        if (iterator.previous().length() != 0) {
                            words = CollectionUtils.take(parts, iterator.nextIndex() + 1);
                            break;
                        }
                    }
                }
                // Exactly one remaining part counts as a single word. " Cats" keeps ["","Cats"],
                // two parts, so it gets two lines.
                if (words.toArray(new String[0]).length == 1) {
                    singleWord = true;
                }
            }
            if (singleWord) {
                ((TextView) holder.getView(R.id.title)).setMaxLines(1);
            } else {
                ((TextView) holder.getView(R.id.title)).setMaxLines(2);
            }
            if (localizedName != null) {
                holder.setText(R.id.title, localizedName.name);
                // textColor is parsed on every bind and must be a valid colour string, or
                // parseColor throws.
                holder.setTextColor(R.id.title, Color.parseColor(stickerPackage.textColor));
            }
        }
    }

    @Override
    public final void convertPayloads(XBaseViewHolder holder, @Nullable StickerPackageInfo stickerPackage, @NonNull List<Object> payloads) {
        // The base handling runs first, then the download indicator is refreshed.
        super.convertPayloads(holder, stickerPackage, payloads);
        if (stickerPackage != null) {
            // Only the "progress" payload is handled here; any other payload changes nothing in
            // this override.
            if (payloads.contains("progress")) {
                updateDownloadState(holder, stickerPackage);
            }
        }
    }
}
