/*
 * Callbacks for a sent prompt and a selected prompt.
 */
package app.callback

import com.alnolix.midaza.net.could_ai.bean.PromptInfo

interface PromptListener {
    fun onPromptSent(promptId: String)
    fun onPromptSelected(promptId: String, index: Int, promptInfo: PromptInfo?)
}
