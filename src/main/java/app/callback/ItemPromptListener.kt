package app.callback

import com.alnolix.midaza.net.could_ai.bean.PromptInfo
import dp.Pair2

interface ItemPromptListener {
    fun onItemPromptReady(promptId: String, index: Int, promptInfo: PromptInfo)

    /**
     * Reports a change of the edited layer, passed as a Pair2.
     */
    fun onEditorChanged(layerInfo: Pair2)
}
