// Stand-in for Alibaba's UltraViewPager (the served 1.0.7.8 AAR is built on android.support.v4): a plain androidx ViewPager.
package com.tmall.ultraviewpager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class UltraViewPager extends ViewPager {

    public UltraViewPager(Context context) {
        super(context);
    }

    public UltraViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
