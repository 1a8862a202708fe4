package com.alnolix.midaza.ui.fragment.setting;

import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

import bg.j0_2;

import tf.i_2;

public final class ViewModelStoreOwnerProducer extends i_2 implements sf.a_2 {
    public final sf.a_2 ownerProducer4;

    public ViewModelStoreOwnerProducer(sf.a_2 ownerProducer4) {
        super(0);
        this.ownerProducer4 = ownerProducer4;
    }

    @Override
    public final Object invoke() {
        // The produced owner must implement ViewModelStoreOwner. Any other type fails this cast.
        final ViewModelStore viewModelStore4 = ((ViewModelStoreOwner) this.ownerProducer4.invoke()).getViewModelStore();
        j0_2.l(viewModelStore4, "ownerProducer().viewModelStore");
        return viewModelStore4;
    }
}
