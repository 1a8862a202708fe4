/*
 * Two immutable holders nested one inside the other: InputContentWrapper keeps a
 * ContentInfoHolder, which keeps the platform InputContentInfo, so callers reach it as
 * wrapper.holder.info.
 */
package app.input;

import android.view.inputmethod.InputContentInfo;

public final class InputContentWrapper {

    public static final class ContentInfoHolder {

        public final InputContentInfo info;

        public ContentInfoHolder(InputContentInfo info) {
            this.info = info;
        }
    }

    public final ContentInfoHolder holder;

    public InputContentWrapper(ContentInfoHolder holder) {
        this.holder = holder;
    }
}
