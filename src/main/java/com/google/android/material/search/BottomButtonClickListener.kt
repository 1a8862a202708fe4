package com.google.android.material.search

import android.view.View
import app.events.EventBus
import app.events.model.SelectionEvent
import app.navigation.FragmentNavigator
import app.storage.prefs.PreferencesFactory
import app.ui.edit.ColorPaletteFragment
import app.ui.edit.StickerEditFragment
import com.alnolix.midaza.AppApplication
import com.google.gson.Gson

/**
 * The program's own bottom-button clicks under this name (not Material's).
 * kind 1: the palette's apply button; kind 2: the sticker editor's cancel button.
 */
class BottomButtonClickListener(private val target: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            1 -> {
                val fragment = target as ColorPaletteFragment
                val color = fragment.binding.viewPalette.color
                // The picked colour goes to the front of this source's history (8 at most), which
                // loadHistoryColor reads back.
                val history = fragment.historyColors
                history.remove(color)
                history.add(0, color)
                while (history.size > 8) history.removeAt(history.size - 1)
                PreferencesFactory.getInstance(AppApplication.appContext, "AppData")
                    .putString("key_palette_history_color_${fragment.fromSource}", Gson().toJson(history))
                EventBus.getInstance()
                EventBus.post(SelectionEvent(color, 4))
                FragmentNavigator.removeFragment(fragment.hostActivity, ColorPaletteFragment::class.java)
            }
            // Cancel leaves the editor the way back does.
            else -> (target as StickerEditFragment).allowBack()
        }
    }
}
