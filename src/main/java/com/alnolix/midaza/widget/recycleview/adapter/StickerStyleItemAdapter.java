/*
 * Binds sticker style entries to an icon-and-name item. The icon is found by its resource name at
 * bind time. The name is chosen for the adapter's language, which switches to "zh-Hant" for
 * Chinese with country TW.
 */
package com.alnolix.midaza.widget.recycleview.adapter;

import android.content.Context;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alnolix.midaza.widget.recycleview.adapter.base.XBaseViewHolder;

import app.image.LanguageUtils;

import java.util.Locale;

import midaza.bodyeditor.faceapp.R;

import q8.LocaleUtils;

import t7.LocalizedName;
import t7.StickerStyleInfo;

import x8.LocaleManager;

public final class StickerStyleItemAdapter extends BaseQuickAdapter<StickerStyleInfo, XBaseViewHolder> {
    /**
     * Key passed to getLocalizedName for each bound style.
     */
    public String language;

    public StickerStyleItemAdapter(Context context) {
        super(R.layout.item_edit_bottom_res_text);
        mContext = context;
        language = LocaleManager.getLocale(mContext).getLanguage();
        Locale locale = LocaleUtils.getLocale(mContext);
        if (LanguageUtils.isChinese(language)) {
            if ("TW".equals(locale.getCountry())) {
                language = "zh-Hant";
            }
        }
    }

    @Override
    public final void convert(XBaseViewHolder helper, @Nullable StickerStyleInfo styleInfo) {
        if (styleInfo != null) {
            String iconName = styleInfo.iconName;
            // getIdentifier returns 0 when no drawable in this package has that name.
            int drawableId = mContext.getResources().getIdentifier(iconName, "drawable", mContext.getPackageName());
            helper.setImageResource(R.id.iv_bottom_item_icon, drawableId);
            LocalizedName localizedName = styleInfo.getLocalizedName(language);
            // With no name for the language the text is left untouched, so a recycled view keeps
            // its previous text.
            if (localizedName != null) {
                helper.setText(R.id.tv_bottom_item_name, localizedName.name);
            }
        }
    }
}
