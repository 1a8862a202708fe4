/*
 * Supplies, when called, the default ViewModel factory of the activity hosting the captured
 * fragment, so a view model built with it follows the activity's creation rules.
 */
package com.alnolix.midaza.ui.fragment;

import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class HomeFragment$activityViewModelFactory extends Lambda implements Function0 {
    public final Fragment $this_activityViewModels;

    public HomeFragment$activityViewModelFactory(Fragment fragment) {
        super(0);
        this.$this_activityViewModels = fragment;
    }

    @Override
    public final Object invoke() {
        // requireActivity throws IllegalStateException while the fragment is detached, so the lazy
        // view model must not be read before attachment.
        return this.$this_activityViewModels.requireActivity().getDefaultViewModelProviderFactory();
    }
}
