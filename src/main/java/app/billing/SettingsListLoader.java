package app.billing;

import java.util.ArrayList;

import app.curve.SettingItemLists;
import report.DebugFlags;
import app.model.SettingItem;

import kotlin.jvm.functions.Function0;

public final class SettingsListLoader implements Function0 {

    @Override
    public final Object invoke() {
        // The list is appended to below, so cloneList must return a mutable ArrayList here.
        ArrayList arrayList = LazyImageFilterHolder.Companion.cloneList(SettingItemLists.socialItems);
        if (!DebugFlags.isRelease) {
            arrayList.add(new SettingItem(10, midaza.bodyeditor.faceapp.R.drawable.icon_setting_test, -1, true));
        }
        return arrayList;
    }
}
