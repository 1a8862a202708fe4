/*
 * Binds the sticker covers of one package as cells. Each cell loads its cover image from the
 * package's local sticker directory through Glide. It shows a two-digit, 1-based index label
 * tinted with the package's label colour, and an overlay on the selected cell. selectedPackage
 * should be assigned before binding so the paths and colour resolve. Selection changes go through
 * setSelectedPosition, which redraws the affected cells.
 */
package com.alnolix.midaza.widget.recycleview.adapter;

import a7.PathUtils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alnolix.midaza.AppApplication;
import com.alnolix.midaza.widget.recycleview.adapter.base.XBaseViewHolder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;


import i5.DensityUtils;
import app.image.LanguageUtils;

import java.io.File;
import java.util.Locale;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners;


import midaza.bodyeditor.faceapp.R;

import q8.LocaleUtils;

import t7.StickerCoverInfo;
import t7.StickerPackageInfo;

import x8.LocaleManager;

public final class StickerPackageItemAdapter extends BaseQuickAdapter<StickerCoverInfo, XBaseViewHolder> {
    /**
     * Supplies the directory and label colour for every cell. While it is null, covers load an
     * empty path and labels use the default colour.
     */
    public StickerPackageInfo selectedPackage;
    public String language;
    public float labelCornerRadius;
    public float coverCornerRadius;
    /**
     * Adapter position that shows the overlay; -1 means nothing is selected.
     */
    public int selectedPosition = -1;

    public StickerPackageItemAdapter(Context context) {
        super(R.layout.item_sticker_package_info_layout);
        this.mContext = context;
        // Both radii are converted once from 4dp to pixels, so binding never recomputes them.
        coverCornerRadius = DensityUtils.dpToPx(mContext, 4.0F);
        labelCornerRadius = DensityUtils.dpToPx(mContext, 4.0F);
        // The language code comes from LocaleManager and becomes "zh-Hant" only when it is Chinese
        // and LocaleUtils reports country TW.
        language = LocaleManager.getLocale(mContext).getLanguage();
        Locale locale = LocaleUtils.getLocale(mContext);
        if (LanguageUtils.isChinese(language)) {
            if ("TW".equals(locale.getCountry())) {
                language = "zh-Hant";
            }
        }
    }

    /**
     * Does nothing for an unchanged position. Otherwise it redraws the new cell (only if
     * non-negative) and then the previously selected one, so the overlay moves.
     */
    public final void setSelectedPosition(int position) {
        if (this.selectedPosition != position) {
            int temPos = this.selectedPosition;
            this.selectedPosition = position;
            if (this.selectedPosition >= 0) {
                notifyItemChanged(this.selectedPosition);
            }
            notifyItemChanged(temPos);
        }
    }

    @Override
    public final void convert(XBaseViewHolder helper, @Nullable StickerCoverInfo coverInfo) {
        if (coverInfo != null) {
            // The path is the package's sticker directory, a separator and the cover file name.
            // Caching RESOURCE stores the transformed result rather than the source.
            Glide.with(mContext).load(selectedPackage == null ? "" : (PathUtils.getStickerDir(AppApplication.appContext, selectedPackage.getDirName()) + File.separator + coverInfo.fileName))
                    .placeholder(new ColorDrawable(Color.parseColor("#22000000")))
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .transform(new CenterCrop(), new GranularRoundedCorners(coverCornerRadius, coverCornerRadius, coverCornerRadius, coverCornerRadius))
                    .into((ImageView) helper.getView(R.id.cover));

            // Converts the position to a 1-based, zero-padded label: position 0 gives "01",
            // position 11 gives "12".
            int index = helper.getAbsoluteAdapterPosition() + 1;
            String indexStr = index < 10 ? ("0" + index) : String.valueOf(index);
            helper.setText(R.id.label, indexStr);
            // getAbsoluteAdapterPosition returns -1 for a holder not bound to a position, so both
            // non-negative checks are needed before comparing.
            helper.setVisible(R.id.overLayer, this.selectedPosition >= 0 && helper.getAbsoluteAdapterPosition() >= 0 &&
                    this.selectedPosition == helper.getAbsoluteAdapterPosition());

            // A new drawable is built on each bind so the current package's colour applies without
            // sharing state between cells.
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.RECTANGLE);
            drawable.setCornerRadius(labelCornerRadius);
            // "#aa000000" is used when there is no package or it has no labelColor.
            // Color.parseColor throws on a malformed string.
            String labelColor = (selectedPackage == null || selectedPackage.labelColor == null) ?
                    "#aa000000" : selectedPackage.labelColor;
            drawable.setColor(Color.parseColor(labelColor));
            helper.setBackgroundDrawable(R.id.label, drawable);
        }
    }
}
