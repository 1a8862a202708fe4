/*
 * Defers updateTexelOffsets on a BodyAdjustLayer until this Runnable runs, on whatever thread runs
 * it.
 */
package base;

public final class OffsetUpdateTask implements Runnable {

    public final BodyAdjustLayer filter;

    public OffsetUpdateTask(BodyAdjustLayer filter) {
        this.filter = filter;
    }

    @Override
    public void run() {
        filter.updateTexelOffsets();
    }
}
