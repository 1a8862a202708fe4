package com.alnolix.midaza.ui.fragment.setting;

import androidx.appcompat.widget.l_2;
import androidx.fragment.app.Fragment;

import functions.Function0;
import internal.Lambda;

/**
 * Zero-argument supplier of the view model store for viewModelLazy; it runs only when the lazy
 * value is first requested.
 */
public final class ViewModelStoreGetter extends Lambda implements Function0 {

    public final Fragment fragment;

    @Override
    public final Object invoke() {
        return l_2.a(fragment, "requireActivity().viewModelStore");
    }

    public ViewModelStoreGetter(Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }
}
