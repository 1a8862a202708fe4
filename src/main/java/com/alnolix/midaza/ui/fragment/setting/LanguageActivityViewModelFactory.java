package com.alnolix.midaza.ui.fragment.setting;

import androidx.fragment.app.Fragment;

import tf.i_2;

/**
 * Supplies the host activity's default factory, used together with the activity-scoped store.
 */
public final class LanguageActivityViewModelFactory extends i_2 implements sf.a_2 {
    public final Fragment fragment;

    public LanguageActivityViewModelFactory(Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        return fragment.requireActivity().getDefaultViewModelProviderFactory();
    }
}
