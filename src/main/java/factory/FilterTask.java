/*
 * Packs one of two deferred actions into a Runnable. Kind 0 uploads a 4x4 float matrix to the
 * uniform location in value. Kind 1 reports value as a failure code to the callback held by
 * payload. The constructor used fixes kind, and kind decides which branch run takes.
 */
package factory;

import android.opengl.GLES20;

public final class FilterTask implements Runnable {

    public final Object payload;

    public final int value;

    public final void run() {
        switch (kind){
            case 0:
                GLES20.glUniformMatrix4fv(value, 1, false, (float[]) payload, 0);
                return;

            default:
                // Any kind other than 0 treats payload as the holder, and a null callback makes
                // the run do nothing.
                d0.g_2.c_2 resultCallback = ((e0.h_2.a_2) payload).a;
                if (resultCallback != null) {
                    resultCallback.onFontRetrievalFailed(value);
                    return;
                }
        }
    }

    public final int kind;

    public FilterTask(int matrixHandle, float[] value) {
        kind = 0;
        this.value = matrixHandle;
        this.payload = value;
    }

    public FilterTask(e0.h_2.a_2 callbackHolder, int reason) {
        kind=1;
        payload=callbackHolder;
        value=reason;
    }
}
