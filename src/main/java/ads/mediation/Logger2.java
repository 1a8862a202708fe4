/*
 * Interface with no methods, whose empty NoOpLogger implementation is the Builder's default
 * logger.
 */
package ads.mediation;

public interface Logger2 {
    final class NoOpLogger implements Logger2{

    }
}
