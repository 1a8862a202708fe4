package app.ui.edit;

import com.alnolix.midaza.widget.ColourDiskHueView;

/**
 * Holds only the owning fragment and declares no methods of its own.
 */
public final class HueListener implements ColourDiskHueView.OnHueChangeListener {
    public final ColorPaletteFragment owner;

    public HueListener(ColorPaletteFragment colorPaletteFragment) {
        this.owner = colorPaletteFragment;
    }
}
