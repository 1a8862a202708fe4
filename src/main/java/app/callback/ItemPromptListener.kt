/*
 * Callbacks for a prompt item becoming ready and for editor changes.
 */
package app.callback

import com.alnolix.midaza.net.could_ai.bean.PromptInfo

interface ItemPromptListener {
    fun onItemPromptReady(promptId: String, index: Int, promptInfo: PromptInfo?)

    fun onEditorChanged(layerInfo: Pair<*, *>)
}
