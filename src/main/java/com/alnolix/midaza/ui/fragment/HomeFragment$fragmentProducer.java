/*
 * Returns the captured fragment itself; HomeFragment uses it as the owner producer, which makes
 * the fragment both the store owner and the factory source for its own view model.
 */
package com.alnolix.midaza.ui.fragment;

import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class HomeFragment$fragmentProducer extends Lambda implements Function0 {
    public final Fragment $this_viewModels;

    public HomeFragment$fragmentProducer(Fragment fragment) {
        super(0);
        this.$this_viewModels = fragment;
    }

    @Override
    public final Object invoke() {
        return this.$this_viewModels;
    }
}
