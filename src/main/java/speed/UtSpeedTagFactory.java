package speed;

import logging.Logger2;

/**
 * Supplies a new Logger2 tagged "UtSpeed" each time it is invoked; no instance is kept here.
 */
public final class UtSpeedTagFactory implements kotlin.jvm.functions.Function0 {

   @Override
   public final Object invoke() {
      return new Logger2("UtSpeed");
   }
}
