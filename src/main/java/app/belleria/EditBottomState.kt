/*
 * Holds the edit screen's current bottom page and, on each change, derives three global settings
 * from that page's type: whether command history is enabled, whether effects render, and the
 * toolbar refresh flag.
 */
package app.belleria

import app.editor.EventLogger
import app.editor2.EditorManager
import app.events.EventBus
import app.history.CommandHistoryManager
import app.ui.edit.AiExpandFragment
import app.ui.edit.AIEnhanceFragment
import app.ui.edit.AiTouchFragment
import app.ui.edit.AIRemoveFragment
import app.ui.edit.BaseEditFragment4
import editbottom.EditFragment
import app.ui.edit.BeautyFilterFragment
import app.ui.edit.BodyEditFragment
import app.ui.edit.BottomCropFragment
import app.ui.edit.BottomEditFragment
import app.ui.edit.BottomFaceFragment
import app.ui.edit.CurvesFragment
import app.ui.edit.CutoutFragment
import app.ui.edit.FilterEditFragment
import app.ui.edit.FilterEditFragment2
import app.ui.edit.HairFragment
import app.ui.edit.HslFragment
import app.ui.edit.MakeupFragment
import app.ui.edit.ReshapeFragment
import app.ui.edit.BodyRouteFragment
import app.ui.edit.SplitToneFragment
import app.ui.edit.StickerBlendFragment
import app.ui.edit.StickerEditFragment
import app.ui.edit.StickerListFragment
import app.ui.edit.TabEditFragment
import com.alnolix.midaza.AppApplication

object EditBottomState {

    /**
     * Must be assigned before setCurrentPage runs. The current page is read back through it, and
     * it supplies the activity whose toolbar is refreshed.
     */
    lateinit var belleRiaTransaction: BelleRiaTransaction
    
    var currentPage: BaseEditFragment4<*>? = null
        private set

    /**
     * Stores the page, then reads it back through belleRiaTransaction.getCurrentPage(), which
     * returns this same currentPage. Command history is on only for null, sticker list, HSL,
     * curves, tab and split-tone pages. Effects render for those pages plus sticker edit, sticker
     * blend and both filter pages. The toolbar flag is true only for the listed pages. A
     * FilterEditFragment therefore gets history off, effects on and toolbar false; null gets
     * history on, effects on and toolbar false.
     */
    fun setCurrentPage(page: BaseEditFragment4<*>?) {
        currentPage = page
        
        val context = belleRiaTransaction.getCurrentPage()
        
        var enabled = false
        when (context) {
            null, is StickerListFragment, is HslFragment, is CurvesFragment, is TabEditFragment, is SplitToneFragment -> {
                enabled = true
            }
        }
        CommandHistoryManager.HOLDER.instance.enabled = enabled

        val appContext = AppApplication.mContext
        EditorManager.getInstance(appContext).renderEffects = when (context) {
            null, is StickerListFragment, is StickerEditFragment, is StickerBlendFragment, is FilterEditFragment2, is FilterEditFragment, is HslFragment, is TabEditFragment, is SplitToneFragment, is CurvesFragment -> true
            else -> false
        }

        belleRiaTransaction.editActivity.refreshEditToolbar( context != null && when (context as Any) {
                is AiTouchFragment,
                is BottomEditFragment,
                is BottomFaceFragment,
                is MakeupFragment,
                is ReshapeFragment,
                is BodyEditFragment,
                is BeautyFilterFragment,
                is BodyRouteFragment,
                is HairFragment, 
                
                is AIRemoveFragment,
                is AIEnhanceFragment, 
                is AiExpandFragment,
                is EditFragment, 
                is CutoutFragment,
                is BottomCropFragment
                -> true
                
                else -> false
            }
        )
        
        // Dispatched after every change, including a change to null.
        EventLogger.dispatch(true, EventBus.getInstance())
    }
}
