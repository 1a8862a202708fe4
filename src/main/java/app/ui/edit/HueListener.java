/*
 * Hue disk change listener bound to a colour palette fragment. It declares no methods of its own
 * and only holds the owner.
 */
package app.ui.edit;

import com.alnolix.midaza.widget.ColourDiskHueView;

public final class HueListener implements ColourDiskHueView.OnSeekBarChangeListener {
    public final ColorPaletteFragment owner;

    public HueListener(ColorPaletteFragment colorPaletteFragment) {
        this.owner = colorPaletteFragment;
    }
}
