package com.alnolix.midaza.ui.fragment.setting;

import androidx.fragment.app.Fragment;

import tf.i_2;

/**
 * Supplies the host activity's view model store, so the language screen shares activity-wide view
 * models.
 */
public final class LanguageActivityViewModelStore extends i_2 implements sf.a_2 {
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
