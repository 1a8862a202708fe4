/*
 * Ties one BoundItem to one Lottie image layer. hide and show switch the layer's enable flag, and
 * update pushes the owner's geometry; each does nothing while layer is null.
 */
package app.sticker.item;

import org.renrerix.codec.AVUtils;
import org.renrerix.suit.LottieAnimationImageLayer;
import org.renrerix.suit.LottieLayer;
import org.renrerix.suit.LottiePreComLayer;

public final class LayerBinder<T extends LottiePreComLayer> {
    public final BoundItem owner;
    public LottieAnimationImageLayer layer;

    public LayerBinder(BoundItem val) {
        this.owner = val;
    }

    public final void hide() {
        LottieLayer imageLayer = this.layer;
        if (imageLayer == null) {
            return;
        }
        imageLayer.setEnable(false);
    }

    public final void show() {
        LottieLayer imageLayer = this.layer;
        if (imageLayer == null) {
            return;
        }

        imageLayer.setEnable(true);
    }

    public final void update() {
        LottieLayer imageLayer = this.layer;
        if (imageLayer == null) {
            return;
        }

        // The layer spans 0 to 1,000,000 microseconds, one second, converted to nanoseconds.
        LottieLayer timedLayer = imageLayer.setInFrameNs(AVUtils.us2ns(0))
                .setOutFrameNs(AVUtils.us2ns(1000000));

        BoundItem value = this.owner;
        // Sets rotation, scale about the mapped center, translation as the mapped center minus
        // half the item size, and layer index 1, then marks the layer for redraw.
        timedLayer.setRotate(value.getDstRotation())
                .setScale(value.getAspectRatio(), value.getDiagonalScale(), value.getDstCenterX(), value.getDstCenterY())
                .setTranslate(value.getDstCenterX() - (value.width * 0.5f), value.getDstCenterY() - (value.height * 0.5f))
                .setLayerIndex(1).markInvalidate();
    }
}
