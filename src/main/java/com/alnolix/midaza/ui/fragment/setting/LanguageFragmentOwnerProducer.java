package com.alnolix.midaza.ui.fragment.setting;

import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Returns the fragment it was built with, letting LanguageFragment's lazy ViewModel use that
 * fragment as store owner and factory source.
 */
public final class LanguageFragmentOwnerProducer extends Lambda implements Function0 {
    public final Fragment fragment2;

    public LanguageFragmentOwnerProducer(Fragment fragment2) {
        super(0);
        this.fragment2 = fragment2;
    }

    @Override
    public final Object invoke() {
        return fragment2;
    }
}
