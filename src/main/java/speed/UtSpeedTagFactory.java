package speed;

import logging.TaggedLogger;

/**
 * Supplies a new TaggedLogger tagged "UtSpeed" each time it is invoked; no instance is kept here.
 */
public final class UtSpeedTagFactory implements kotlin.jvm.functions.Function0 {

   @Override
   public final Object invoke() {
      return new TaggedLogger(java.util.Collections.singletonList("UtSpeed"), this);
   }
}
