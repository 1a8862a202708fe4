/*
 * Handles taps on the eye shadow list, throttled through the shared TimingState timestamp. The
 * tapped EyeResourceData is looked up by position. If its prepare call returns false, the list
 * scrolls to it and the makeup view model loads it when a network is connected. Otherwise the item
 * is selected, scrolled to, reported to the view model, applied and checked for unlock.
 */
package app.ui.edit

import app.editor.adapter.MakeupResourceAdapter3
import android.view.View
import app.image.ColorUtils
import com.alnolix.midaza.databinding.FragmentMakeupEyeListLayoutBinding
import com.alnolix.midaza.utils.normal.TimingState
import com.alnolix.midaza.utils.normal.ToastHelper
import com.chad.library.adapter4.BaseQuickAdapter
import app.collections.ListUtils2
import app.collage.EyeResourceData
import midaza.bodyeditor.faceapp.R
import app.adjust.AdjustType
/**
 * holder is the eye shadow adapter and owner its EyeShadowListFragment; other types throw
 * ClassCastException.
 */
class EyeShadowListener(
    val holder: Any,
    val owner: Any
) : BaseQuickAdapter.OnItemClickListener<Any> {
    override fun onClick(listAdapter: BaseQuickAdapter<Any, *>, view: View, position: Int) {
        val adapter = holder as MakeupResourceAdapter3;
        val fragment = owner as EyeShadowListFragment;
        val currentTimeMillis = System.currentTimeMillis();
        // Ignore clicks that follow the previous one within 300 ms
        if (Math.abs(currentTimeMillis - TimingState.startTime) >= 300) {
            TimingState.startTime = currentTimeMillis;
            // A null lookup ends the click without touching the adapter; an item of another type
            // throws ClassCastException.
            val item = ListUtils2.getOrNull(
                position,
                listAdapter.items
            ) as EyeResourceData?;
            if (item != null) {
                // The anchor is set before prepare, so it moves even when the item is only loaded
                // and not selected.
                adapter.anchorPosition = position;
                if (!item.prepare(fragment.getAppContext())) {
                    val binding = fragment.binding;
                    val eyeEditList = binding.eyeEditList;
                    // The scroll is posted to the list's queue and is skipped when the list view
                    // is null.
                    eyeEditList?.post(
                        ScrollToPositionRunnable10(
                            fragment,
                            position,
                            0
                        )
                    );
                    if (!ColorUtils.isNetworkConnected(fragment.getAppContext())) {
                        ToastHelper.showToast(fragment.getString(R.string.no_network));
                        return;
                    }
                    fragment.getMakeupViewModel().loadResource(
                        fragment.getAppContext(),
                        item
                    );
                    return;
                }
                // Selection moves only for prepared items, followed by the view model call,
                // applying the item and the unlock check with the "eye shadow" label.
                adapter.setSelectedPosition(position);
                val binding = fragment.binding;
                val eyeEditList = binding.eyeEditList;
                eyeEditList?.post(
                    ScrollToPositionRunnable10(
                        fragment,
                        position,
                        0
                    )
                );
                fragment.getMakeupViewModel().performEyeItemClick(
                    item,
                    AdjustType.EYE_SHADOW
                );
                fragment.applyEyeShadow(item, true);
                fragment.applyUnlock(item.getUnlockType(), "eye shadow");
            }
        }
    }
}
