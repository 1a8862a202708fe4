package app.billing;

import app.curve.SettingItemLists;

import kotlin.jvm.functions.Function0;

/**
 * Each invoke returns the result of cloneList over exploreItems; it takes no input.
 */
public final class ThirdKeyLoader implements Function0 {

    @Override
    public final Object invoke() {
        return LazyImageFilterHolder.Companion.cloneList(SettingItemLists.exploreItems);
    }
}
