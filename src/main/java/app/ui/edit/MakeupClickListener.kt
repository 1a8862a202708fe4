/*
 * Handles two click actions chosen by type: type 0 saves the doodle state of a
 * FilterEditFragment2, and any other type opens the function search sheet from an
 * ImageEditActivity. Both branches share TimingState.startTime as a 300 ms throttle, so a click of
 * either kind blocks the other for that time.
 */
package app.ui.edit

import android.os.Bundle
import android.view.View
import app.editor4.DoodleController
import touchmode.GestureMode
import app.image.ImageUtils
import app.navigation.FragmentNavigator
import com.alnolix.midaza.ui.activity.ImageEditActivity
import com.alnolix.midaza.utils.normal.TimingState
import com.alnolix.midaza.widget.gl_touch.GLTouchManager
import com.alnolix.midaza.widget.gl_touch.ShapeTouchHandler
import midaza.bodyeditor.faceapp.R
import kotlin.math.abs

class MakeupClickListener(val target: Any, val type: Int) : View.OnClickListener {
  override fun onClick(view: View) {
    when (type) {
      0 -> {
        val fragment = target as FilterEditFragment2
        val t = System.currentTimeMillis()
        // With startTime 1000, a click at 1200 is ignored and a click at 1300 is handled and
        // becomes the new startTime.
        if (abs(t - TimingState.startTime) >= 300) {
          TimingState.startTime = t
          // The saving flag, set just below, stops a second save; the fragment must also be added,
          // not removing and not detached.
          if (!fragment.getFilterViewModel().saving && 
              fragment.isAdded && !fragment.isRemoving && !fragment.isDetached) {
            fragment.getFilterViewModel().saving = true
            fragment.getFilterViewModel().let {
              val canvasState = it.canvasController
              
              if (!it.brushTool.isActive()) {
                it.loadSourceIntoCanvas()
              } else {
                it.showDialog.value = true
                try {
                  val currentItem = DoodleController.getCurrentDoodleItem()
                  currentItem?.apply {
                    if (ImageUtils.isValid(bitmap)) {
                      // A mutable copy is made before the original bitmap is recycled, and only
                      // the copy reaches the canvas.
                      val copy = bitmap.copy(bitmap.config!!, true)
                      ImageUtils.recycleBitmap(this.bitmap)
                      canvasState.applyDoodleBitmap(copy, true)
                    }
                  }
                } catch (e: Throwable) {}
              }

              // Runs on both paths: releases the current shape and resets the gesture to None.
              GLTouchManager.getInstance().doodleCallback.shape?.onRelease()
              GLTouchManager.getInstance().applyDoodleOperation(GestureMode.None, ShapeTouchHandler.ShapeParams())
            }
          }
        }
      }
      else -> {
        val activity = target as ImageEditActivity
        val currentTime = System.currentTimeMillis()
        if (abs(currentTime - TimingState.startTime) >= 300) {
          TimingState.startTime = currentTime
          activity.removeSearchBubble()
          // The sheet is shown only when none is present, with the bubble's top offset passed as
          // expanded_top_offset.
          if (FragmentNavigator.findFragment(activity, FunctionSearchSheet::class.java) == null) {
            val args = Bundle().apply {
              putInt("expanded_top_offset", activity.getBubbleTopOffset())
            }
            FragmentNavigator.showFragment(
              activity, FunctionSearchSheet::class.java, R.id.function_fragment_container, 
              R.anim.slide_bottom_in, R.anim.slide_bottom_out, R.anim.anim_default, R.anim.anim_default, 
              args, true, false
            )
          }
        }
      }
    }
  }
}
