/*
 * Kotlin Function1 shared by three fragments and picked by kind. Kind 0 is a click handler that
 * switches an AIRemoveFragment to the brush tool. Kind 1 writes a user's seek bar intensity into
 * the retouch canvas option of a BottomEditFragment. Any other kind hides a
 * CoordinatorBgBlurFragment's bubble layout. The fragment must match the kind or the cast throws,
 * and every branch returns Unit.
 */
package app.ui.edit;

import android.view.View;

import androidx.fragment.app.Fragment;

import analytics.EventLogger;

import app.coordinator.CoordinatorBgBlurFragment;

import app.edit.RetouchProperty;

import app.edit.viewmodel.RefineViewModel2;

import app.editor4.RetouchController;

import logging.Logger2;

import app.makeup.state.SeekbarControlInfo;

import com.alnolix.midaza.AppApplication;

import com.alnolix.midaza.utils.normal.TimingState;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

public final class FragmentActionLambda2 implements Function1 {
   public final int kind;

   public final Fragment fragment;

   public FragmentActionLambda2(Fragment fragment, int kind) {
      this.kind = kind;
      this.fragment = fragment;
   }

   @Override
   public final Object invoke(Object p1) {
      switch (this.kind) {
         case 0: {
            View it = (View)p1;
            AIRemoveFragment aiRemoveFragment = (AIRemoveFragment)this.fragment;
            long currentTimeMillis = System.currentTimeMillis();
            // Ignore clicks that follow the previous one within 300 ms
            if (Math.abs(currentTimeMillis - TimingState.startTime) < 300L) {
               p1 = Unit.INSTANCE;
               return p1;
            }

            // TimingState.startTime is static, so the 300 ms window is shared with any other code
            // that uses it. The timestamp is updated before the processing check, so a click that
            // is ignored while processing still restarts the window.
            TimingState.startTime = currentTimeMillis;
            if (aiRemoveFragment.isProcessing()) {
               p1 = Unit.INSTANCE;
               return p1;
            }

            // The analytics event is logged before the tool switch.
            EventLogger.logSelectContent(AppApplication.appContext, "Use_Advanced", "Brush");
            aiRemoveFragment.switchToolMode(AIRemoveFragment.ToolMode.BRUSH);
            p1 = Unit.INSTANCE;
            return p1;
         }
         case 1: {
            SeekbarControlInfo it = (SeekbarControlInfo)p1;
            BottomEditFragment bottomEditFragment = (BottomEditFragment)this.fragment;
            // A change is applied only when it came from the user and the fragment is attached.
            // Programmatic seek bar updates are ignored.
            if (bottomEditFragment.isAdded() && it.getFromUser()) {
               RefineViewModel2 viewModel = bottomEditFragment.getRetouchViewModel();
               float intensity = it.getIntensity();
               boolean fromUser = it.getFromUser();
               RetouchController controller = viewModel.getRefineController();
               if (fromUser) {
                  Logger2.log(4, "RetouchController", "setIntensity: " + intensity);
                  RetouchProperty property = controller.getCanvasOption();
                  // With no canvas option, the intensity is logged but not stored.
                  if (property != null) {
                     property.intensity = intensity;
                  }
               }
            }

            p1 = Unit.INSTANCE;
            return p1;
         }
         default: {
            View it = (View)p1;
            CoordinatorBgBlurFragment bgBlurFragment = (CoordinatorBgBlurFragment)this.fragment;
            bgBlurFragment.hideBubbleLayout();
            p1 = Unit.INSTANCE;
            return p1;
         }
      }
   }
}
