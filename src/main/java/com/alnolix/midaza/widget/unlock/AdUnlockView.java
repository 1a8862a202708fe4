/*
 * Unlock widget tied to layout_unlock_adunlock; initViews fills the logo and button fields from
 * that layout and, when rtl is set, gives the logo a right-to-left background drawable.
 */
package com.alnolix.midaza.widget.unlock;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import la.BaseUnlockView;

import midaza.bodyeditor.faceapp.R;

public class AdUnlockView extends BaseUnlockView {
    @Override
    public int getLayout() {
        return R.layout.layout_unlock_adunlock;
    }

    public TextView tvAdLogo;
    public View btnAdUnlock;

    public AdUnlockView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public final void initViews() {
        tvAdLogo = findViewById(R.id.tv_ad_logo);
        btnAdUnlock = findViewById(R.id.btn_ad_unlock);
        final TextView tvAdUnlockCount = findViewById(R.id.tv_ad_unlock_count);
        // Only the right-to-left case changes the background; otherwise the layout's own
        // background stays.
        if (rtl) {
            tvAdLogo.setBackgroundResource(R.drawable.bg_ad_r2l);
        }
    }
}
