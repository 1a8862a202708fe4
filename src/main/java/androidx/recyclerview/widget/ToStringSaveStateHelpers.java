package androidx.recyclerview.widget;

import androidx.lifecycle.MutableLiveData;

import app.edit.viewmodel.BaseEditViewModel;

/**
 * The program's own helpers under this name (not RecyclerView's).
 */
public final class ToStringSaveStateHelpers {
    /** Appends value and the closing char, and returns the text (the end of a toString). */
    public static String endToString(StringBuilder sb, Object value, char end) {
        sb.append(value);
        sb.append(end);
        return sb.toString();
    }

    /** Posts a save state (saving, showDialog) to a BaseEditViewModel's state. */
    public static void postSaveState(boolean saving, boolean showDialog, MutableLiveData<BaseEditViewModel.SaveUIState> state) {
        state.postValue(new BaseEditViewModel.SaveUIState(saving, showDialog));
    }
}
