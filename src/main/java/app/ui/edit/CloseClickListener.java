/*
 * Close button handler for the colour palette. It marks the fragment as back-pressed, posts
 * SelectionEvent(0, 3) on the app event bus, and then closes ColorPaletteFragment through the
 * navigator using the fragment's host activity.
 */
package app.ui.edit;

import android.view.View;

import app.events.model.SelectionEvent;
import app.navigation.FragmentNavigator;

public final class CloseClickListener implements View.OnClickListener {
    public final ColorPaletteFragment owner;

    public CloseClickListener(ColorPaletteFragment colorPaletteFragment) {
        this.owner = colorPaletteFragment;
    }

    @Override
    public final void onClick(View view) {
        ColorPaletteFragment colorPaletteFragment = this.owner;
        colorPaletteFragment.setBackPressed(true);
        app.events.EventBus.getInstance().post(new SelectionEvent(0, 3));
        FragmentNavigator.closeFragment(colorPaletteFragment.getHostActivity(), ColorPaletteFragment.class);
    }
}
