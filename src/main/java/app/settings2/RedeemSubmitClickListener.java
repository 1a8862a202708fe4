/*
 * Submit handler that removes the about fragment from its host activity and then posts true to the
 * about view model's toggle event, in that order.
 */
package app.settings2;

import android.view.View;

import app.navigation.FragmentNavigator;
import app.viewmodel3.HomeViewModel;

public final class RedeemSubmitClickListener implements View.OnClickListener {

    public final AboutFragment owner;

    public RedeemSubmitClickListener(AboutFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        AboutFragment about = owner;
        FragmentNavigator.popFragment(about.getHostActivity(), AboutFragment.class);
        about.getAboutViewModel().getMessageQueue().getToggleEvent().postValue(true);
    }
}
