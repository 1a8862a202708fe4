/*
 * For kind 0, turns dragging on in the fragment's pagerConfig, installs its scrollListener as the
 * drag listener and attaches the config to the preset list. Any other kind passes target to
 * v6_2.a.
 */
package app.ui

import android.util.Log
import logging.Logger2
import com.inmobi.media.v6_2

class PresetsDragTask(val target:Any,val kind:Int):Runnable{
    override fun run(){
        when(kind){
            0->{
                // The cast throws unless kind 0 comes with a PresetsManageFragment.
                val target=target as PresetsManageFragment
                with(target.pagerConfig){
                    dragListener=target.scrollListener
                    dragEnabled=true
                    Logger2.log(
                        Log.DEBUG,target.tag,"enableDrag"
                    )
                    attachToRecyclerView(target.binding.presetsList)
                }
            }
            else -> {
                v6_2.a(target as v6_2)
            }
        }
    }
}
