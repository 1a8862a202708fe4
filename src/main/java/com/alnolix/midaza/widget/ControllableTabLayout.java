/*
 * An EdgeSnapTabLayout whose tab selection can be switched off: while enableClick is false,
 * selectTab returns without selecting.
 */
package com.alnolix.midaza.widget;

import android.content.Context;
import android.util.AttributeSet;

import app.velsator.EdgeSnapTabLayout;

import com.google.android.material.tabs.TabLayout;

public class ControllableTabLayout extends EdgeSnapTabLayout {

    public ControllableTabLayout(Context paramContext, AttributeSet attributeSet) {
        super(paramContext, attributeSet);
    }

    /**
     * Defaults to true, so tabs behave normally until setEnableClick(false) is called.
     */
    public boolean enableClick = true;

    public void setEnableClick(boolean enableClick) {
        this.enableClick = enableClick;
    }

    @Override
    public final void selectTab(TabLayout.Tab tab) {
        // Blocks any selection routed through this method while disabled.
        if (!enableClick) {
            return;
        }
        super.selectTab(tab);
    }

    public void setTabLayoutSelectInterceptor(TabLayoutSelectInterceptor mTabLayoutSelectInterceptor) {
    }

    public interface TabLayoutSelectInterceptor {
    }

    public TabLayoutSelectInterceptor getmTabLayoutSelectInterceptor() {
        return null;
    }

}
