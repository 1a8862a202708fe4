/*
 * Looks up the ViewModelStore of the owner returned by the wrapped producer when the lazy
 * ViewModel is resolved, not when this object is built.
 */
package com.alnolix.midaza.ui.fragment.setting;

import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ViewModelStoreOwnerProducer extends Lambda implements Function0 {
    public final Function0 ownerProducer4;

    public ViewModelStoreOwnerProducer(Function0 ownerProducer4) {
        super(0);
        this.ownerProducer4 = ownerProducer4;
    }

    @Override
    public final Object invoke() {
        // The cast requires the producer to return a ViewModelStoreOwner, or a ClassCastException
        // is thrown; with FragmentOwnerProducer this is the fragment's own store.
        final ViewModelStore viewModelStore4 = ((ViewModelStoreOwner) this.ownerProducer4.invoke()).getViewModelStore();
        Intrinsics.checkNotNullExpressionValue(viewModelStore4, "ownerProducer().viewModelStore");
        return viewModelStore4;
    }
}
