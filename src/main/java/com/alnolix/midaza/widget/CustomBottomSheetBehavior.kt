/*
 * A BottomSheetBehavior subclass whose only override, onInterceptTouchEvent, passes every call
 * straight to the superclass, so touch interception matches the library behaviour.
 */
package com.alnolix.midaza.widget

import android.view.MotionEvent
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior

class CustomBottomSheetBehavior<V : View> : BottomSheetBehavior<V>() {

    override fun onInterceptTouchEvent(
        parent: CoordinatorLayout,
        child: V,
        event: MotionEvent
    ): Boolean {
        return super.onInterceptTouchEvent(parent, child, event)
    }
}
