/*
 * RxJava consumer that hands each received value to a Kotlin callback, cast to the callback type
 * chosen by kind.
 */
package com.alnolix.midaza.utils.normal;

import com.alnolix.midaza.ui.edit_bottom.data.preset.PresetHandlerLambda;

import io.reactivex.functions.Consumer;
import kotlin.jvm.functions.Function1;

public final class ForwardingConsumer implements Consumer {
    // Selects which callback type the value is forwarded to.
    public final int kind;
    /**
     * Must be a ReportCallback when kind is 0 and a PresetHandlerLambda for any other kind;
     * otherwise accept throws ClassCastException.
     */
    public final Function1 callback;

    public ForwardingConsumer(Function1 callback, int kind) {
        super();
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                ((ReportCallback) this.callback).invoke((com.alnolix.midaza.net.could_ai.bean.BaseResponse<?>) obj);
                return;
            default:
                ((PresetHandlerLambda) this.callback).invoke(obj);
                return;
        }
    }
}
