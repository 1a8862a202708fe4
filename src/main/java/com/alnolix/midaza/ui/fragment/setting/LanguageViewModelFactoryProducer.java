/*
 * Chooses the factory for a lazily created ViewModel: it asks the owner from the wrapped producer
 * for its default factory and falls back to the given fragment's default factory. The result is
 * checked to be non-null before it is returned.
 */
package com.alnolix.midaza.ui.fragment.setting;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class LanguageViewModelFactoryProducer extends Lambda implements Function0 {
    public final Function0 ownerProducer5;
    public final Fragment fragment3;

    public LanguageViewModelFactoryProducer(Function0 ownerProducer5, Fragment fragment3) {
        super(0);
        this.ownerProducer5 = ownerProducer5;
        this.fragment3 = fragment3;
    }

    @Override
    public final Object invoke() {
        Object value = this.ownerProducer5.invoke();
        HasDefaultViewModelProviderFactory owner2 = null;
        // An owner that does not implement HasDefaultViewModelProviderFactory leaves the factory
        // null here, so the fragment fallback below decides.
        if (value instanceof HasDefaultViewModelProviderFactory) {
            owner2 = (HasDefaultViewModelProviderFactory) value;
        }
        ViewModelProvider.Factory factory3 = null;
        if (owner2 != null) {
            factory3 = owner2.getDefaultViewModelProviderFactory();
        }
        if (factory3 == null) {
            // Covers both a non-factory owner and an owner returning null; in LanguageFragment the
            // owner is the fragment itself, so both paths yield the same factory.
            factory3 = this.fragment3.getDefaultViewModelProviderFactory();
        }
        Intrinsics.checkNotNullExpressionValue(factory3, "(ownerProducer() as? Has…tViewModelProviderFactory");
        return factory3;
    }
}
