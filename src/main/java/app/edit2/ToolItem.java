/*
 * Describes entries of a tool list built from app resources: each item pairs a preview URI and an
 * icon URI with a route string, an edit mode and a localized title. All fields are public and
 * mutable, and they are null until assigned.
 */
package app.edit2;

import android.content.Context;
import android.net.Uri;

import java.util.ArrayList;

import midaza.bodyeditor.faceapp.R;
import com.alnolix.midaza.utils.normal.ResourceUrlResolver;
import app.types.EditMode;
/**
 * 新功能介绍的单个条目数据（预览 whatsNewUri、图标、跳转路径、模式、标题）。
 */
public final class ToolItem {
    public Uri whatsNewUri;
    public Uri iconUri;
    public String route;
    public EditMode mode;
    public String title;

    /**
     * Builds a new list on each call with three items in fixed order: remove, selective area
     * adjust and AI touch tidy, all in NORMAL mode. Titles come from the context's resources, so
     * they follow its current configuration.
     */
    public static ArrayList<ToolItem> createDefaultItems(Context context) {
        ArrayList<ToolItem> result = new ArrayList<>();

        ToolItem removeItem = new ToolItem();
        // The preview is resolved by raw resource name, while the icon uses a drawable id.
        removeItem.whatsNewUri = ResourceUrlResolver.resolveRaw(context, "whats_new_remove");
        removeItem.iconUri = ResourceUrlResolver.resolveDrawable(R.drawable.icon_remove_basic, context);
        removeItem.route = "tools/remove";
        removeItem.mode = EditMode.NORMAL;
        removeItem.title = context.getResources().getString(R.string.bottom_navigation_edit_remove);
        result.add(removeItem);

        ToolItem adjustItem = new ToolItem();
        adjustItem.whatsNewUri = ResourceUrlResolver.resolveRaw(context, "whats_new_adjust");
        adjustItem.iconUri = ResourceUrlResolver.resolveDrawable(R.drawable.icon_adjust_selective, context);
        adjustItem.route = "adjust/selective/area";
        adjustItem.mode = EditMode.NORMAL;
        adjustItem.title = context.getResources().getString(R.string.bottom_item_node_adjust_area);
        result.add(adjustItem);

        ToolItem tidyItem = new ToolItem();
        tidyItem.whatsNewUri = ResourceUrlResolver.resolveRaw(context, "whats_new_tidy");
        tidyItem.iconUri = ResourceUrlResolver.resolveDrawable(R.drawable.icon_ai_touch_tidy, context);
        tidyItem.route = "portrait/AI_touch/AI_touch_tidy";
        tidyItem.mode = EditMode.NORMAL;
        tidyItem.title = context.getResources().getString(R.string.bottom_item_node_ai_touch_tidy);
        result.add(tidyItem);

        return result;
    }
}
