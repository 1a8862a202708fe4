package app.ui.edit;

import app.events.model.FaceSelectedEvent;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class DelayedPostAction implements Function0 {
   public final AiTouchFragment host;
   public final FaceSelectedEvent callback;

   public DelayedPostAction(AiTouchFragment host, FaceSelectedEvent callback) {
      this.host = host;
      this.callback = callback;
   }

   /**
    * The follow-up is posted 100 ms later on the host's handler instead of running now; the return
    * value carries nothing.
    */
   @Override
   public final Object invoke() {
      ((BaseFragment)this.host).handler.postDelayed(
         new DeferredActionRunnable(0, (BaseFragment)this.host, this.callback),
         100L
      );
      return Unit.INSTANCE;
   }
}
