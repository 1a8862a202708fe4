/*
 * An ActionHandler with no behaviour: start and stop do nothing, and isActive and isDone both
 * return false, so callers see it as idle and unfinished.
 */
package app.history

import app.actions.ActionHandler
import app.gl2.GlTextureInfo
import db.GraphicsStepHistory

class BootstrapConfig : ActionHandler {

    init {
        mapOf(
            Pair(1, GraphicsStepHistory()),
            Pair(2, GraphicsStepHistory()),
            Pair(3, GraphicsStepHistory()),
            Pair(0, GraphicsStepHistory())
        )
        mapOf(
            Pair(2, GlTextureInfo()),
            Pair(1, GlTextureInfo()),
            Pair(0, GlTextureInfo())
        )
    }

    override fun start() = Unit

    override fun isActive(): Boolean {
        return false
    }

    override fun stop() = Unit

    override fun isDone(): Boolean {
        return false
    }

    companion object {
        @Volatile
        @JvmField
        var INSTANCE: BootstrapConfig? = null
    }
}
