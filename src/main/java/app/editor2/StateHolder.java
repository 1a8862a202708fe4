/*
 * Mutable holder for a single ImageTextureRender reference, with no logic of its own.
 */
package app.editor2;

import app.render2.ImageTextureRender;

public final class StateHolder {
    public ImageTextureRender renderer;
}
