/*
 * Prompt callbacks like PromptListener, but selected info is non-null.
 */
package app.callback

import com.alnolix.midaza.net.could_ai.bean.PromptInfo

interface PromptObserver {
    fun onPromptSent(promptId: String)
    fun onPromptSelected(promptId: String, index: Int, promptInfo: PromptInfo)
}
