/*
 * Runnable that delivers a value to a target chosen by kind. Kind 0 asks a BeautyFilterFragment to
 * check pretreatment for the face index in a FaceSelectedEvent. Any other kind passes the value to
 * the key of a Map.Entry through its a method.
 */
package app.ui.edit;

import app.events.model.FaceSelectedEvent;

import java.util.Map;

public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object value;

    public DispatchRunnable(int type, Object obj, Object obj2) {
        this.kind = type;
        this.target = obj;
        this.value = obj2;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                BeautyFilterFragment beautyFilterFragment = (BeautyFilterFragment) this.target;
                beautyFilterFragment.checkPretreatment(((FaceSelectedEvent) this.value).getFaceIndex());
                break;
            default:
                // Only the entry's key is used; the entry's value is not read.
                Map.Entry entry = (Map.Entry) this.target;
                fk.a_2 event = (fk.a_2) this.value;
                ((fk.b_2) entry.getKey()).a(event);
                break;
        }
    }
}
