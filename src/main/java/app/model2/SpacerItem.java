/*
 * Base item with a check for a negative createTime. copy and clone both return BaseItem's copy
 * cast to SpacerItem.
 */
package app.model2;

import android.content.Context;

import graphics.item.BaseItem;

public final class SpacerItem extends BaseItem {

    public SpacerItem(Context context) {
        super(context);
    }

    public boolean hasNoStartTime() {
        return createTime < 0;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return (SpacerItem) super.copy();
    }

    @Override
    public BaseItem copy() throws CloneNotSupportedException {
        return (SpacerItem) super.copy();
    }
}
