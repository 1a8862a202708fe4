/*
 * Re-runs the search sheet's query-changed handling with the query text the sheet currently holds.
 */
package app.ui.edit;

public final class ApplyStateRunnable implements Runnable {
    public final FunctionSearchSheet host;
    public ApplyStateRunnable(FunctionSearchSheet host) { this.host = host; }
    @Override public void run() {
        String q = host.getQuery();
        host.onQueryChanged(q);
    }
}
