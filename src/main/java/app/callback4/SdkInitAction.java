/*
 * When invoked, cancels the host, records a fresh ItemState built from mode and the scene in the
 * shared undo history, and then opens the editor on that state's container scene. The editor is
 * given a CallbackAdapter that wraps the same host that was just cancelled.
 */
package app.callback4;

import android.content.Context;

import app.data2.ItemState;
import app.editor2.EditorManager;
import app.history.UndoRedoController;
import app.model2.Scene;

import com.applovin.impl.sdk.CheckUtils;
import com.alnolix.midaza.AppApplication;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class SdkInitAction implements Function0<Unit> {
    public final ActionListener host;
    public final int mode;
    public final Scene photoSource;
    public final Context context;

    public SdkInitAction(ActionListener host, int mode, Scene photoSource, Context context) {
        this.host = host;
        this.mode = mode;
        this.photoSource = photoSource;
        this.context = context;
    }

    @Override
    public Unit invoke() {
        ActionListener host2 = this.host;
        host2.onCancel();
        ItemState itemState = new ItemState(this.mode, 10, this.photoSource);
        // The state enters the history before the editor is opened, so the entry is already
        // recorded even if opening throws.
        UndoRedoController.obtain().getHistory().add(itemState);
        EditorManager editorManager = CheckUtils.requireEditorManager(AppApplication.appContext, "mContext", AppApplication.appContext, "getInstance(...)");
        Scene scene = itemState.getContainerItem();
        CallbackAdapter callbackAdapter = new CallbackAdapter(host2);
        editorManager.open(this.context, scene, callbackAdapter);
        return Unit.INSTANCE;
    }

}
