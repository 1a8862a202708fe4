/*
 * Base item that starts with a fresh AdjustProperty as its effect. copy, clone and copyShape each
 * return BaseItem's copy cast to ShapeItem; they differ only in their declared return type.
 */
package app.model2;

import android.content.Context;

import app.adjust2.AdjustProperty;
import graphics.item.BaseItem;

public final class ShapeItem extends BaseItem {

    public ShapeItem(Context context) {
        super(context);

        effect = new AdjustProperty();
    }

    @Override
    public BaseItem copy() throws CloneNotSupportedException {
        return (ShapeItem) super.copy();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return (ShapeItem) super.copy();
    }

    public ShapeItem copyShape() throws CloneNotSupportedException {
        return (ShapeItem) super.copy();
    }
}
