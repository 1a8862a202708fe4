/*
 * Loads the captured bitmap into the secondary texture of the host's container layer, and skips
 * the load when that texture is absent.
 */
package app.editor4;

import android.graphics.Bitmap;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class BitmapDelivery implements Function0 {
    public final EditHost host;
    /**
     * Kept by reference until invoke hands it to loadTexture.
     */
    public final Bitmap bitmap;

    public BitmapDelivery(EditHost host, Bitmap bitmap) {
        this.host = host;
        this.bitmap = bitmap;
    }

    @Override
    public final Object invoke() {
        
        app.gl2.GlTextureInfo texture = host.getContainerItem4().getLayer().textureSecondary;
        if (texture != null) {
            texture.loadTexture(bitmap);
        }
        return Unit.INSTANCE;
    }
}
