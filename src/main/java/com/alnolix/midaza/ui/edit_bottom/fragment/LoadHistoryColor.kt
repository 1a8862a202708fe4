/*
 * Restores a palette's saved color history. It reads a JSON list of ints from the AppData
 * preferences on the IO dispatcher, then on the main thread appends the list to the fragment's
 * history and shows or hides the preset row.
 */
package com.alnolix.midaza.ui.edit_bottom.fragment

import androidx.lifecycle.lifecycleScope
import com.alnolix.midaza.AppApplication
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.storage.prefs.PreferencesFactory
import app.ui.view.hide
import app.ui.view.makeInvisible
import app.ui.view.show
import app.ui.edit.ColorPaletteFragment

fun ColorPaletteFragment.loadHistoryColor() {
    lifecycleScope.launch(Dispatchers.IO) {
        // Each fromSource value keeps its own history under a separate key.
        val preferenceKey: String = "key_palette_history_color_$fromSource"
        val sharedPreferences =
            PreferencesFactory.getInstance(
                AppApplication.appContext,
                "AppData"
            )
        val colorString = sharedPreferences.getString(preferenceKey, "")
        val colors: List<Int>? = Gson().fromJson(
            colorString,
            object : TypeToken<List<Int>>() {}.type
        )
        // This is tied to the view's lifecycle, so nothing runs if the view is gone by the time
        // the read finishes.
        viewLifecycleOwnerLiveData.value?.lifecycleScope?.launch(Dispatchers.Main) {
            val tempColorHistories = historyColors

            //If any colors could've been stored.
            if (colors != null && colors.isNotEmpty()) {
                tempColorHistories.addAll(colors)
                presetAdapter.submitList(tempColorHistories)
                binding.colorPresetList.show()
                binding.divideLine.show()
            } else {//empty
                binding.colorPresetList.hide()
                binding.divideLine.makeInvisible()
            }

            binding.cardLayout.show()
            // Posting waits for the palette view's pending layout before the offset is
            // recalculated.
            binding.viewPalette.post {
                ColorPaletteFragment.updatePaletteOffset(this@loadHistoryColor)
            }
        }
    }
}
