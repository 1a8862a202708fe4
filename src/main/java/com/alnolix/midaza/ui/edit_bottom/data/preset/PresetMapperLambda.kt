package com.alnolix.midaza.ui.edit_bottom.data.preset

import app.events.EventBus
import app.events.model.ResetEvent

// Several callbacks share this class; [type] selects the one that runs.
class PresetMapperLambda(val type: Int) : (Any?) -> Any? {
    override fun invoke(arg: Any?): Any? {
        when (type) {
            0 -> return MakeupPresetDao.isInvalidPreset(arg as MakeupPresetEntity)
            1 -> {
                // Posts a new event on every call and ignores arg.
                EventBus.getInstance().post(ResetEvent(6))
                return Unit
            }
            else -> return HashMap<Any?, Any?>()
        }
    }
}
