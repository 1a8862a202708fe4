/*
 * Tracks one list row's adapter position and view, so that its visibility percent can be asked of
 * the callback at that position. update must run before getVisibilityPercents. Otherwise unboxing
 * the null indexInAdapter throws NullPointerException.
 */
package listvisibility;

import android.app.LauncherActivity;
import android.view.View;

import androidx.recyclerview.widget.ToStringSaveStateHelpers;

import java.util.List;

import app.log.ThreadLogger;

public final class ListItemData {
    public static final String TAG = LauncherActivity.ListItem.class.getSimpleName();
    public Integer indexInAdapter;
    public boolean isMostVisibleItemChanged;
    public View view;

    public final void update(int index, View view) {
        this.indexInAdapter = Integer.valueOf(index);
        this.view = view;
    }

    public final int getVisibilityPercents(List<? extends ListItemVisibilityCallback> list) {
        // The callback list is indexed by adapter position, so it must hold at least
        // indexInAdapter + 1 entries or get throws IndexOutOfBoundsException.
        int visibilityPercent = list.get(this.indexInAdapter.intValue()).getVisibilityPercent(this.view);
        ThreadLogger.log(TAG, "getVisibilityPercents, visibilityPercents " + visibilityPercent);
        return visibilityPercent;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("ListItemData{mIndexInAdapter=");
        builder.append(this.indexInAdapter);
        builder.append(", mView=");
        builder.append(this.view);
        builder.append(", mIsMostVisibleItemChanged=");
        return ToStringSaveStateHelpers.endToString(builder, this.isMostVisibleItemChanged, '}');
    }
}
