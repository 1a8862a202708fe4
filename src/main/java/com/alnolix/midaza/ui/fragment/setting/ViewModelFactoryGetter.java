/*
 * Returns the host activity's default view model factory when invoked, paired with
 * ViewModelStoreGetter for activity scope; requireActivity throws if the fragment is detached.
 */
package com.alnolix.midaza.ui.fragment.setting;

import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ViewModelFactoryGetter extends Lambda implements Function0 {

    public final Fragment fragment;

    @Override
    public final Object invoke() {
        return fragment.requireActivity().getDefaultViewModelProviderFactory();
    }

    public ViewModelFactoryGetter(Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }
}
