package com.alnolix.midaza.ui.fragment;

import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

import checks.ParamChecks;

import functions.Producer;

import runtime.LambdaBase;

public final class HomeFragment$viewModelStoreProducer extends LambdaBase implements Producer {
    public final Producer $ownerProducer;

    public HomeFragment$viewModelStoreProducer(Producer ownerProducer) {
        super(0);
        this.$ownerProducer = ownerProducer;
    }

    @Override
    public final Object invoke() {
        // The owner is fetched again on every call. It must implement ViewModelStoreOwner, or the
        // cast throws ClassCastException.
        ViewModelStore viewModelStore = ((ViewModelStoreOwner) this.$ownerProducer.invoke()).getViewModelStore();
        ParamChecks.checkExpression(viewModelStore, "ownerProducer().viewModelStore");
        return viewModelStore;
    }
}
