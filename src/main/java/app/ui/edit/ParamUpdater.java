package app.ui.edit;

import app.makeup.state.SeekbarControlInfo;

/** Pushes a new seekbar control state into the given observable holder. */
public final class ParamUpdater {
    public static void update(int type, float value, boolean addToHistory, boolean fromUser,
                              androidx.lifecycle.MutableLiveData livedata) {
        // A new state object is built on every call, even if the values are unchanged.
        livedata.postValue(new SeekbarControlInfo(type, value, addToHistory, fromUser));
    }
}
