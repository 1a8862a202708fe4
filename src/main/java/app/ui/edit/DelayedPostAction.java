/*
 * Kotlin Function0 that, each time it is invoked, posts a kind-0 DeferredActionRunnable for the
 * host and event to the host fragment's handler. The runnable runs 100 ms later, and the call
 * returns Unit at once.
 */
package app.ui.edit;

import app.events.model.FaceSelectedEvent;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class DelayedPostAction implements Function0 {
   public final AiTouchFragment host;
   public final FaceSelectedEvent event;

   public DelayedPostAction(AiTouchFragment host, FaceSelectedEvent event) {
      this.host = host;
      this.event = event;
   }

   @Override
   public final Object invoke() {
      ((BaseFragment)this.host).handler.postDelayed(
         new DeferredActionRunnable(0, (BaseFragment)this.host, this.event),
         100L
      );
      return Unit.INSTANCE;
   }
}
