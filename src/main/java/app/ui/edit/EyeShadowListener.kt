package app.ui.edit

import app.editor.adapter.MakeupResourceAdapter3
import android.view.View
import app.image.ColorUtils
import app.util2.EventCollector
import app.util2.EventReceiver
import callbacks.CallbackRegistry
import callbacks.EventFlags
import com.alnolix.midaza.databinding.FragmentMakeupEyeListLayoutBinding
import com.alnolix.midaza.utils.normal.TimingState
import com.alnolix.midaza.utils.normal.ToastHelper
import com.chad.library.adapter4.BaseQuickAdapter
import app.collections.ListUtils2
import app.collage.EyeResourceData
import midaza.bodyeditor.faceapp.R
import source.EventSource
import app.adjust.AdjustType
/**
 * holder and owner depend on the callback used: an adapter and fragment for item clicks, or an
 * EventCollector and EventSource for colour selection. Using the wrong pair throws
 * ClassCastException.
 */
class EyeShadowListener(
    val holder: Any,
    val owner: Any
) : BaseQuickAdapter.OnItemClickListener<Any>, CallbackRegistry.ColorSelectCallback {
    override fun onClick(listAdapter: BaseQuickAdapter<Any, *>, view: View, position: Int) {
        val adapter = holder as MakeupResourceAdapter3;
        val fragment = owner as EyeShadowListFragment;
        val currentTimeMillis = System.currentTimeMillis();
        // Ignore clicks that follow the previous one within 300 ms
        if (Math.abs(currentTimeMillis - TimingState.startTime) >= 300) {
            TimingState.startTime = currentTimeMillis;
            // An out-of-range position yields null, and the click is ignored.
            val item = ListUtils2.getOrNull(
                position,
                listAdapter.items
            ) as EyeResourceData?;
            if (item != null) {
                adapter.anchorPosition = position;
                // An item that is not ready is scrolled into view and downloaded, and the
                // selection stays unchanged.
                if (!item.prepare(fragment.getAppContext())) {
                    val binding = fragment.binding as FragmentMakeupEyeListLayoutBinding;
                    val eyeEditList = binding.eyeEditList;
                    eyeEditList?.post(
                        ScrollToPositionRunnable10(
                            fragment,
                            position,
                            0
                        )
                    );
                    // When offline, only a toast is shown and no download starts.
                    if (!ColorUtils.isNetworkConnected(fragment.getAppContext())) {
                        ToastHelper.showToast(fragment.getString(R.string.no_network));
                        return;
                    }
                    fragment.getMakeupViewModel().startDownload(
                        fragment.getAppContext(),
                        item
                    );
                    return;
                }
                adapter.setSelectedPosition(position);
                val binding = fragment.binding as FragmentMakeupEyeListLayoutBinding;
                val eyeEditList = binding.eyeEditList;
                eyeEditList?.post(
                    EyeListScrollTask3(
                        fragment,
                        position
                    )
                );
                // The view model is updated before the fragment applies the item and its unlock
                // state.
                fragment.getMakeupViewModel().applyResource(
                    item,
                    AdjustType.EYE_SHADOW
                );
                fragment.applyEyeShadow(item, true);
                fragment.applyUnlock(item.getUnlockType(), "eye shadow");
            }
        }
    }

    /**
     * Forwards the flags together with the collector's current event data.
     */
    override fun onColorSelected(listener: Any, flags: EventFlags) {
        val collector = holder as EventCollector;
        val eventSource = owner as EventSource;
        (listener as EventReceiver).onEvents(
            eventSource,
            EventReceiver.Events(
                flags,
                collector.eventData
            )
        );
    }
}
