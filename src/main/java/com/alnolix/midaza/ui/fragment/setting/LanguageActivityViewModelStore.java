/*
 * Returns the host activity's ViewModelStore each time it is invoked, so LanguageFragment's
 * ActivityViewModel is shared with other fragments using that activity store.
 */
package com.alnolix.midaza.ui.fragment.setting;

import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class LanguageActivityViewModelStore extends Lambda implements Function0 {
    public final Fragment fragment;

    public LanguageActivityViewModelStore(Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        return fragment.requireActivity().getViewModelStore();
    }
}
