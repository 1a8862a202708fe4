/*
 * Kotlin callback that hands a new language list to the language screen's adapter and moves the
 * adapter's selected and previous positions to the selected entry; it does nothing while the
 * adapter is null.
 */
package app.settings2;

import java.util.List;

import app.model.LocaleEntry;

public final class ListUpdateCallback implements kotlin.jvm.functions.Function1 {

    public final LanguageFragment owner;

    public ListUpdateCallback(LanguageFragment owner) {
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object data) {
        List list = (List) data;
        LanguageFragment.LanguageAdapter adapter = owner.adapter;
        if (adapter != null) {
            adapter.submitList(list);
            if (list != null) {
                for (LocaleEntry entry : (List<LocaleEntry>) list) {
                    if (entry.getSelected()) {
                        // If several entries are selected, the last one wins. indexOf returns the
                        // first equal entry, so duplicates resolve to the earlier position.
                        adapter.selectedIndex = adapter.previousIndex = list.indexOf(entry);
                    }
                }
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
