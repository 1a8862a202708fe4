/*
 * Finishes a fetch on the thread that runs it. It first records ready, success and updated in the
 * module's FetchState, so callbacks already see the new state. It then notifies only the given
 * listener, or, when none was given, every listener registered on the module.
 */
package com.alnolix.midaza.net.remote;

public final class DispatchCompleteRunnable implements Runnable {
	
	public final FirebaseConfigModule config;
	public final boolean successful;
	public final boolean updated;
	public final RemoteConfigListener listener;

	public DispatchCompleteRunnable(FirebaseConfigModule config, boolean successful, boolean updated, RemoteConfigListener listener) {
		this.config = config;
		this.successful = successful;
		this.updated = updated;
		this.listener = listener;
	}

	@Override
	public final void run() {
		FirebaseConfigModule module = this.config;
        FirebaseConfigModule.FetchState state = module.state;
        state.ready = true;
        state.success = this.successful;
        state.updated = this.updated;
        RemoteConfigListener completeListener = this.listener;
		if (completeListener != null) {
         completeListener.onComplete(module, this.successful, this.updated);
      } else {
         module.dispatchComplete(module, this.successful, this.updated);
      }
   }
}
