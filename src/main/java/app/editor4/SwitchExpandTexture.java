/*
 * Logs the asset path of the first layer in the owner's scene under the tag switchExpandTexture.
 * It then sets the captured texture as that layer's secondary texture.
 */
package app.editor4;

import app.gl2.GlTextureInfo;
import app.model2.Scene;
import kotlin.Unit;
import logging.Logger2;
import kotlin.jvm.functions.Function0;

public final class SwitchExpandTexture implements Function0 {
    public final ExpandController owner;
    public final GlTextureInfo texture;

    public SwitchExpandTexture(ExpandController expandController, GlTextureInfo glTextureInfo) {
        this.owner = expandController;
        this.texture = glTextureInfo;
    }

    @Override
    public final Object invoke() {
        ExpandController expandController = this.owner;
        Scene scene = expandController.getContainerItem4();
        // getFirstLayer is called twice without a null check. A scene with no first layer throws
        // at the log call, before any texture is assigned.
        Logger2.d("switchExpandTexture", scene.getFirstLayer().assetPath);
        scene.getFirstLayer().textureSecondary = this.texture;
        return Unit.INSTANCE;
    }
}
