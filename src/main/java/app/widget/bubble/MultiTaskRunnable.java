/*
 * Runnable with three jobs chosen by the constructor id, each casting the KeyEvent.Callback target
 * to the type it needs. Id 0 detaches a BubbleSeekBar's floating bubble from the window manager.
 * Id 1 passes the target to ec_2.c. Any other id logs a face-detect registration on a MainActivity
 * and posts the default navigation request with the resolved photo Uri. A target of the wrong type
 * for its id throws ClassCastException.
 */
package app.widget.bubble;

import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import app.viewmodel3.NavigationViewModel;
import com.alnolix.midaza.data.factory.NavigationRequestFactory;
import com.alnolix.midaza.ui.activity.MainActivity;
import com.alnolix.midaza.widget.seekbar.BubbleSeekBar;
import com.inmobi.media.ec_2;
import app.facedetect.DetectConstants;
import app.types.EditMode;
import logging.Logger2;
import photo.PhotoUriResolver;

public final class MultiTaskRunnable implements Runnable {
   public MultiTaskRunnable(KeyEvent.Callback callback, int num){
      this.id = num;
      this.target = callback;
   }

   @Override
   public final void run() {
      int id = this.id;
      KeyEvent.Callback target = this.target;
      switch (id){
         case 0:
            BubbleSeekBar bubbleSeekBar = (BubbleSeekBar)target;
            WindowManager windowManager = bubbleSeekBar.windowManager;
            BubbleSeekBar.BubbleView bubbleView = bubbleSeekBar.bubbleView;
            // Removal is attempted only while the bubble has a parent, so a second run after a
            // successful removal does nothing.
            if (bubbleView != null && windowManager != null && bubbleView.getParent() != null) {
               try {
                  // If removeView throws, the failure is logged and removeViewImmediate is tried
                  // once. A failure of that fallback is swallowed, so it does not propagate out of
                  // run.
                  windowManager.removeView((View)bubbleView);
               } catch (IllegalArgumentException | IllegalStateException illegalException) {
                  String exceptionMarker = "BubbleSeekBar";
                  StringBuilder failureNote = new StringBuilder();
                  failureNote.append("removeView failed, try removeViewImmediate");
                  Logger2.error(exceptionMarker, failureNote.toString(), illegalException);
                  try {
                     windowManager.removeViewImmediate((View)bubbleView);
                  } catch (Exception ignored) {
                     // Nothing more can be done when the immediate removal fails too
                  }
               } catch (Exception exception) {
                  // Any other exception gets the same fallback, logged with a different message.
                  Logger2.error("BubbleSeekBar", "unexpected exception when removing bubble view", exception);

                  try {
                     windowManager.removeViewImmediate((View)bubbleView);
                  } catch (Exception ignored) {
                     // Nothing more can be done when the immediate removal fails too
                  }
               }
            }
            break;
         case 1:
            ec_2.c((ec_2)target);
            break;
         default:
            MainActivity mainActivity = (MainActivity) target;
            Logger2.info("MainActivity", "FaceDetect Register: SUCCESS ");
            // Writes the shared static DetectConstants.INVALID_INDEX, which changes it for every
            // reader.
            DetectConstants.INVALID_INDEX = 1;
            Uri uri = PhotoUriResolver.resolve(mainActivity);

            int defaultRequest = MainActivity.DEFAULT_REQUEST;
            // Records the resolved Uri in savedState together with the PhotoUri string before the
            // mode and the request are set.
            mainActivity.getNavigationViewModel().savedState.put(uri, "PhotoUri");
            NavigationViewModel navigationViewModel = mainActivity.getNavigationViewModel();
            navigationViewModel.currentMode = EditMode.NORMAL;
            // postValue delivers the request on the main thread later; if several posts happen
            // before delivery, only the last value is kept.
            navigationViewModel.navigationRequest.postValue(NavigationRequestFactory.defaultRequest);
            break;
      }
   }

   public final int id;
   public final KeyEvent.Callback target;
}
