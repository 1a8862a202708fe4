/*
 * Resolves the ViewModelStore by calling the owner producer on each invocation and reading that
 * owner's store.
 */
package com.alnolix.midaza.ui.fragment;

import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class HomeFragment$viewModelStoreProducer extends Lambda implements Function0 {
    public final Function0 $ownerProducer;

    public HomeFragment$viewModelStoreProducer(Function0 ownerProducer) {
        super(0);
        this.$ownerProducer = ownerProducer;
    }

    @Override
    public final Object invoke() {
        // The cast throws ClassCastException if the producer returns something other than a
        // ViewModelStoreOwner, and the check after it rejects a null store.
        ViewModelStore viewModelStore = ((ViewModelStoreOwner) this.$ownerProducer.invoke()).getViewModelStore();
        Intrinsics.checkNotNullExpressionValue(viewModelStore, "ownerProducer().viewModelStore");
        return viewModelStore;
    }
}
