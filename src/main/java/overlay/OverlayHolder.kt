package overlay

import app.gl2.GlTextureInfo
import base.GlFilter

/** The overlay pass's GL state: the texture the overlays are drawn into and the filter that blends it. */
class OverlayHolder {
    var renderer: GlFilter? = null
    var texture: GlTextureInfo? = null
}
