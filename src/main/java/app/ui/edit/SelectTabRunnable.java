/*
 * Moves the tab strip to a position with zero offset, with both the selected-text and the
 * indicator updates turned off, then selects that tab.
 */
package app.ui.edit;

import com.alnolix.midaza.widget.ControllableTabLayout;
import com.google.android.material.tabs.TabLayout;

public final class SelectTabRunnable implements Runnable {
    public final ControllableTabLayout tabLayout;
    public final int position;
    public SelectTabRunnable(ControllableTabLayout tabLayout, int position) {
        this.tabLayout = tabLayout;
        this.position = position;
    }
    @Override public void run() {
        ControllableTabLayout tabs = tabLayout;
        int position = this.position;
        tabs.setScrollPosition(position, 0.0f, false, false);
        TabLayout.Tab tabAt = tabs.getTabAt(position);
        // A position out of range yields no tab, so only the scroll step takes effect.
        if (tabAt != null) {
            tabs.selectTab(tabAt);
        }
    }
}
