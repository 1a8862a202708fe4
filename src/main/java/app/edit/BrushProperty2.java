/*
 * Holds brush settings together with their cached bitmaps and an optional layer element being
 * drawn. copy and clone both build a fresh instance and fill it through copyFrom, so copyFrom
 * decides how deep every copy goes. reset clears everything but color, which therefore keeps the
 * constructor's default until it is set elsewhere.
 */
package app.edit;

import android.graphics.Bitmap;
import android.graphics.Color;

import androidx.annotation.Nullable;

import app.base.CopyableBase;
import logging.Logger2;
import app.model2.RectItem;

//画笔
public final
class BrushProperty2 extends CopyableBase {
    //画笔图
    public
    String path;
    //画笔颜色
    public
    int color;

    //缩放
    public
    float scale;

    //镜像翻转
    public
    boolean flipped;

    //状态
    public
    int type;

    public
    int index;

    //cache
    public
    Bitmap bitmap;

    public
    Bitmap maskBitmap;

    //绘制layer元素
    @Nullable
    public
    RectItem drawing;

    public
    BrushProperty2() {
        path = "";
        // 预设索引
        index = -1;
        // 默认颜色
        color = Color.parseColor("#B3FBE35F");

        scale = 1.f;

        // reset repeats the index, path and scale assignments above; color is the one value set
        // here that reset keeps.
        reset();
    }

    @Override
    public
    CopyableBase copy() throws CloneNotSupportedException {
        final BrushProperty2 brush = new BrushProperty2();
        brush.copyFrom(this);
        return brush;
    }

    @Override
    public
    Object clone() throws CloneNotSupportedException {
        BrushProperty2 property = new BrushProperty2();
        property.copyFrom(this);
        return property;
    }

    public
    void copyFrom(BrushProperty2 property) {
        path = property.path;

        bitmap = property.bitmap;
        maskBitmap = property.maskBitmap;
        flipped = property.flipped;

        // Bitmaps are shared by reference, but drawing is copied. When the source has no drawing,
        // or its copy throws, this instance keeps its previous drawing.
        if (property.drawing != null) {
            Logger2.d("detachPropertyCopy", property.drawing.transform);
            try {
                drawing = property.drawing.copy();
            } catch (Throwable ignored) {
            }
        }

        index = property.index;

        color = property.color;

        type = property.type;

        scale = property.scale;
    }

    public
    void reset() {
        index = -1;
        path = "";

        type = 0;

        scale = 1.f;

        flipped = false;

        // The transform is reset before the drawing is dropped. The bitmaps are dropped, not
        // recycled, since copies made by copyFrom share them.
        if (drawing != null) {
            drawing.transform.reset();
            drawing = null;
        }

        bitmap = null;
        maskBitmap = null;
    }
}
