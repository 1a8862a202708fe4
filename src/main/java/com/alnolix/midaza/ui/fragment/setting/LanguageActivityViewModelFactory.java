/*
 * Returns, each time it is invoked, the default ViewModel factory of the fragment's host activity,
 * used by LanguageFragment to build its activity-scoped ViewModel.
 */
package com.alnolix.midaza.ui.fragment.setting;

import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class LanguageActivityViewModelFactory extends Lambda implements Function0 {
    public final Fragment fragment;

    public LanguageActivityViewModelFactory(Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        // requireActivity throws IllegalStateException when the fragment is not attached at the
        // moment the lazy ViewModel is resolved.
        return fragment.requireActivity().getDefaultViewModelProviderFactory();
    }
}
