/*
 * Chooses the ViewModel factory for a fragment-scoped view model. The owner returned by the
 * producer is asked first, and the fragment's own default factory is the fallback.
 */
package com.alnolix.midaza.ui.fragment;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class HomeFragment$viewModelFactoryProducer extends Lambda implements Function0 {
    public final Function0 $ownerProducer;
    public final Fragment $this_viewModels;

    public HomeFragment$viewModelFactoryProducer(Function0 ownerProducer, Fragment fragment) {
        super(0);
        this.$ownerProducer = ownerProducer;
        this.$this_viewModels = fragment;
    }

    @Override
    public final Object invoke() {
        Object owner = this.$ownerProducer.invoke();
        // An owner that does not implement HasDefaultViewModelProviderFactory falls through to the
        // fragment's factory, and so does one that returns null from it. In HomeFragment the owner
        // is the fragment itself, so both paths give the same factory.
        HasDefaultViewModelProviderFactory factoryOwner = owner instanceof HasDefaultViewModelProviderFactory ? (HasDefaultViewModelProviderFactory) owner : null;
        ViewModelProvider.Factory defaultViewModelProviderFactory = factoryOwner != null ? factoryOwner.getDefaultViewModelProviderFactory() : null;
        if (defaultViewModelProviderFactory == null) {
            defaultViewModelProviderFactory = this.$this_viewModels.getDefaultViewModelProviderFactory();
        }
        // If even the fallback is null, this throws an exception carrying the expression text
        // instead of returning null.
        Intrinsics.checkNotNullExpressionValue(defaultViewModelProviderFactory, "(ownerProducer() as? Has…tViewModelProviderFactory");
        return defaultViewModelProviderFactory;
    }
}
