/*
 * Returns the fragment it was constructed with, so the lazy ViewModel helpers use that fragment as
 * both store owner and factory source.
 */
package com.alnolix.midaza.ui.fragment.setting;

import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class FragmentOwnerProducer extends Lambda implements Function0 {
    public final Fragment fragment2;

    public FragmentOwnerProducer(Fragment fragment2) {
        super(0);
        this.fragment2 = fragment2;
    }

    @Override
    public final Object invoke() {
        return fragment2;
    }
}
