/*
 * Builds a timing log line only when invoked; for example, tag "load" with 42 ms gives
 * "end|load.cost 42 ms".
 */
package speed;

public final class CostMessage implements kotlin.jvm.functions.Function0 {
   public final String tag;
   public final long costMs;

   public CostMessage(String tag, long costMs) {
      this.tag = tag;
      this.costMs = costMs;
   }

   /**
    * Returns a new String on each call, and nothing is cached.
    */
   @Override
   public final Object invoke() {
      StringBuilder message = new StringBuilder("end|");
      message.append(this.tag);
      message.append(".cost ");
      message.append(this.costMs);
      message.append(" ms");
      return message.toString();
   }
}
