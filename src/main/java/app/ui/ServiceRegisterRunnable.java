/*
 * Gets the activity-scoped PageNavigationViewModel and asks it to navigate to
 * MakeupPresetsManageFragment; requireActivity throws if the fragment is not attached when this
 * runs.
 */
package app.ui;

public final class ServiceRegisterRunnable implements Runnable {
    public final MakeupPresetsManageFragment holder;

    public ServiceRegisterRunnable(MakeupPresetsManageFragment makeupPresetsManageFragment) {
        holder = makeupPresetsManageFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        new androidx.lifecycle.ViewModelProvider(holder.requireActivity()).get(app.viewmodel3.PageNavigationViewModel.class).navigateTo((Class<Object>) (Class) MakeupPresetsManageFragment.class);
    }
}
